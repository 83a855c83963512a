/*
 * Builds dialogs for the app: getAnimDialog configures a NiftyDialogBuilder from optional parts
 * and returns it unshown, so the caller must call show(), while showPopupCopy shows a plain
 * AlertDialog that copies a message to the clipboard when tapped.
 */
package com.zenrilor.melkor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.animdialog.Effectstype;
import com.zenrilor.melkor.ui.view.animdialog.NiftyDialogBuilder;
import com.zenrilor.orc.util.EmptyChecker;

public class AnimDialogHelper {
	
	public static NiftyDialogBuilder getAnimDialog( Context context,String Title , final String Message , int Icon_id ,int layout_id
			,Effectstype Effect,String PreOK,View.OnClickListener OKListener,String NextCancel ){

		final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(context);
		dialogBuilder.withDividerColor("#11000000")
				.withMessage( Message )
				.withMessageColor("#000000")
				.setCanceledOnTouchOutside(true);
		// Each optional part is applied only when given: a title that is non-null and not empty, a
		// non-zero icon or layout id, or a non-null effect.
		if( Title!=null && !Title.equalsIgnoreCase(""))
			dialogBuilder.withTitle(Title).withTitleColor("#000000");
		if( Icon_id!=0 )
			dialogBuilder.withIcon( Icon_id );
		if( Effect!=null )
			dialogBuilder.withEffect( Effect );
		if( layout_id!=0 )
			dialogBuilder.setCustomView( layout_id , context );
		// The OK button appears only with non-empty text, and OKListener may be null here and set
		// later on the returned builder.
		if( PreOK!=null && !PreOK.equalsIgnoreCase("") )
			dialogBuilder.withButton1Text( PreOK )
					.setButton1Click( OKListener );
		// The cancel button takes no listener from the caller; it just dismisses this same
		// builder.
		if( !EmptyChecker.isEmpty( NextCancel ))
			dialogBuilder.withButton2Text( NextCancel )
					.setButton2Click( new View.OnClickListener(){
						@Override
						public void onClick( View view ){
							dialogBuilder.dismiss();
						}
					});
		return dialogBuilder;
	}


	public static void  showPopupCopy( final Context context , final String message ){
		View popupView = LayoutInflater.from(context).inflate(R.layout.popup_copy_layout, null);
		
		AlertDialog.Builder builder=new AlertDialog.Builder( context );
		final AlertDialog dialog=builder.setView(popupView)
				.create();
		dialog.show();
		// Tapping anywhere on the inflated view copies message to the clipboard and closes the
		// dialog.
		popupView.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick( View v ){
				ClipboardManager clipboard = (ClipboardManager) context .getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText( message );
				dialog.dismiss();
			}
		});
	}
}
