/*
 * Gates app actions on network and login state, and runs the update check against config values
 * read through JohnUser. CheckVersion compares the installed version name with a forced version,
 * which gets a dialog the user cannot dismiss, or with a prompt version, which gets a dialog whose
 * cancel button records a snooze in the "version" preferences file. The static mySharedPreferences
 * is assigned by CheckVersion and later read by ShowDelayDialog's cancel listener, so that dialog
 * relies on CheckVersion having run first. Both update dialogs open the configured download URL
 * through IntentToUpdate.
 */
package com.zenrilor.melkor.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.account.LoginActivity;
import com.zenrilor.melkor.ui.view.animdialog.Effectstype;
import com.zenrilor.melkor.ui.view.animdialog.NiftyDialogBuilder;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.util.EmptyChecker;

public class CheckHelper {
	/**
	 * Holds the "version" preferences file and is reassigned on every CheckVersion call.
	 */
	private static SharedPreferences mySharedPreferences;


	public static boolean isOpenNetwork( Context mcontext ){
		ConnectivityManager connManager = (ConnectivityManager) mcontext.getSystemService( Context.CONNECTIVITY_SERVICE );
		// With no active network this returns false instead of calling through.
		return connManager.getActiveNetworkInfo() != null ? connManager.getActiveNetworkInfo().isAvailable() : false ;
	}

	public static boolean CheckNetAndHasLogin( Context mcontext ){
		return isOpenNetwork( mcontext ) && JohnUser.getSharedUser().hasLogin();
	}

	public static void ShowErrDialog( final  Context context ){
		//检查网络连接
		if( !isOpenNetwork( context )  ){
			// Offline takes priority over logged-out, so only one message is shown: a centered
			// toast whose text comes from config, with a string resource as fallback.
			String netTips=JohnUser.getSharedUser().safeFindConfigBase("wificonnecterror");
			if( EmptyChecker.isEmpty( netTips ) )
				netTips=context.getString( R.string.intent_to_network );
			Toast toast = Toast.makeText(context, netTips, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else if( !JohnUser.getSharedUser().hasLogin() ){  //检查登录状态
			ShowLoginDialog( context );
		}
	}

	public static void ShowLoginDialog( final Context context ){
		final NiftyDialogBuilder dialogBuilder= AnimDialogHelper.getAnimDialog( context,null,
				context.getResources().getString(R.string.intent_to_login), 0 ,0, Effectstype.Shake,
				context.getResources().getString(R.string.login), null, null );
		// The listener is built after the dialog because it must capture dialogBuilder to dismiss
		// it, so null is passed for it first and the real one is set just below.
		final View.OnClickListener OKListener= new View.OnClickListener(){
			@Override
			public void onClick( View view ){
				Intent intent = new Intent( context, LoginActivity.class );
				context.startActivity( intent );
				dialogBuilder.dismiss();
			}
		};
		dialogBuilder.setButton1Click( OKListener );
		dialogBuilder.show();
	}

	public static void CheckVersion( final Context context ){
		mySharedPreferences =  context.getSharedPreferences("version", Context.MODE_PRIVATE );
		String oldVersion=getAppVersion( context );
		// 木有获取到版本号直接返回
		if( EmptyChecker.isEmpty( oldVersion ) )
			return;
		//检查更新
		if( compareVersion( oldVersion , JohnUser.getSharedUser().safeFindConfigBase("update_force_ver") ) > 0 ){
			// With a newer forced version the dialog cannot be closed by back or by an outside
			// touch, and its only button opens the update URL.
			if( !EmptyChecker.isEmpty(JohnUser.getSharedUser().safeFindConfigBase("update_force_ver")) ){
				String tips=JohnUser.getSharedUser().safeFindConfigBase("update_force_tips");
				if( EmptyChecker.isEmpty( tips ) )
					tips=context.getString(R.string.update_force_tips);
					final NiftyDialogBuilder dialogBuilder= AnimDialogHelper.getAnimDialog( context, null, tips , 0, 0, Effectstype.Shake,
						context.getResources().getString(R.string.sum_ok) , null, null );
				final View.OnClickListener OKListener= new View.OnClickListener(){
					@Override
					public void onClick( View view ){
						IntentToUpdate( context );
						dialogBuilder.dismiss();
					}
				};
				dialogBuilder.setButton1Click( OKListener );
				dialogBuilder.setCancelable(false);
				dialogBuilder.setCanceledOnTouchOutside(false);
				dialogBuilder.setNiftyCanceledOnTouchOutside(false);
				dialogBuilder.show();
			}
		}else if( !EmptyChecker.isEmpty( JohnUser.getSharedUser().safeFindConfigBase("update_prompt_ver") ) ){
			// hasNew is 1 only when update_prompt_ver is newer than the installed version.
			int hasNew=compareVersion( oldVersion, JohnUser.getSharedUser().safeFindConfigBase("update_prompt_ver") );
			String DelayVersion=mySharedPreferences.getString("version_delay", "");
			String tips=JohnUser.getSharedUser().safeFindConfigBase("update_prompt_tips");
			if( EmptyChecker.isEmpty( tips ) )
				tips=context.getString(R.string.update_prompt_tips);
			// If the user already snoozed this same prompt version, the prompt waits
			// update_prompt_sleep_day days (3 when unparsable, at least 1) after the stored snooze
			// time; with 3 days that is 259200 seconds.
			if(DelayVersion.equalsIgnoreCase( JohnUser.getSharedUser().safeFindConfigBase("update_prompt_ver") ))
			{
				int sleepDay=NumberOrStringUtil.getInt(JohnUser.getSharedUser().safeFindConfigBase("update_prompt_sleep_day"), 3);
				long delayDate=mySharedPreferences.getLong("date_delay", 0);
				if( sleepDay<=0 )
					sleepDay=1;
				if( delayDate<=0 )
					delayDate=System.currentTimeMillis();
				long differ=(System.currentTimeMillis()-delayDate)/1000;
				if( differ>=(sleepDay*24*3600) && hasNew>0 )
					ShowDelayDialog( context,tips );
			}else if( hasNew>0){
				ShowDelayDialog( context,tips );
			}
		}
	}

	private static void ShowDelayDialog( final Context context,String tips ){
		final NiftyDialogBuilder dialogBuilder= NiftyDialogBuilder.getInstance(context);
		dialogBuilder.withMessage( tips )
				.withMessageColor("#000000")
				.withEffect(Effectstype.Fadein)
				.withButton1Text( context.getString( R.string.sum_ok ) )
				.withButton2Text( context.getString( R.string.sum_cancel ) )
				.setButton1Click( new View.OnClickListener(){
					@Override
					public void onClick( View view ){
						IntentToUpdate( context );
						dialogBuilder.dismiss();
					}
				})
				.setButton2Click( new View.OnClickListener(){
					@Override
					public void onClick( View v ){
						dialogBuilder.dismiss();
						SharedPreferences.Editor editor = mySharedPreferences.edit();//获取编辑器
						// Snoozing stores the time and the prompt version, which CheckVersion
						// matches against version_delay to hold the prompt back.
						editor.putLong("date_delay",  System.currentTimeMillis() );
						editor.putString( "version_delay" ,  JohnUser.getSharedUser().safeFindConfigBase("update_prompt_ver") );
						editor.commit();
					}
				})
				.show();
	}

	private static void IntentToUpdate( Context context ){
		String upDateUrl=JohnUser.getSharedUser().safeFindConfigBase("update_apk_url");
		if( !EmptyChecker.isEmpty( upDateUrl ) ) {
			// Opens the URL with ACTION_VIEW; any failure to start an activity falls back to the
			// same error toast as an empty URL.
			try{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse( upDateUrl );
			intent.setData(content_url);
			context.startActivity( intent );
			}catch(Exception e){
				MelkorToast.toast( context , context.getString( R.string.update_url_err ) );
				e.printStackTrace();
			}
		}else{
			MelkorToast.toast( context , context.getString( R.string.update_url_err ) );
		}
	}

	
	private static String getAppVersion( Context context ) {
		// Returned as is only if the package lookup throws.
		String versionName = "1.0.0";
		try {
			// ---get the package info--- 
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
		 e.printStackTrace();	
		}
		return versionName;
	}


	/**
	 * Compares dot-separated versions part by part as integers and returns 1 if newVersion is
	 * newer, -1 if older and 0 if equal; missing or non-numeric parts count as 0. Example: "1.2.3"
	 * against "1.3" ties at 1, then 3 > 2 gives 1, while "1.2" against "1.2.0" gives 0.
	 */
	private static int compareVersion( String oldVersion,String newVersion ){
		int hasNewVersion=0;
		String[] oldParts=oldVersion.split( "\\." );
		String[] newParts=newVersion.split( "\\." );
		for( int i=0;i<Math.max( oldParts.length,newParts.length );i++ ){
			int old=NumberOrStringUtil.getInt( i<oldParts.length?oldParts[i]:"" , 0 );
			int next=NumberOrStringUtil.getInt( i<newParts.length?newParts[i]:"" , 0 );
			if( next>old ){
				hasNewVersion=1;
				break;
			}else if( next<old ){
				hasNewVersion=-1;
				break;
			}else{
				hasNewVersion=0;
			}
		}
		return hasNewVersion;
	}
}
