/*
 * Shows toasts and drops any message EmptyChecker reports empty; both overloads end in show, the
 * first with Toast.LENGTH_SHORT.
 */
package com.zenrilor.melkor.util;

import android.content.Context;
import android.widget.Toast;

import com.zenrilor.orc.util.EmptyChecker;

public class MelkorToast {
	
	public static void toast( final Context context,final String tips ){
		if( !EmptyChecker.isEmpty( tips ) ){
			show( context,tips,Toast.LENGTH_SHORT );
		}
	}

	/**
	 * length is passed straight to Toast.makeText.
	 */
	public static void toast( final Context context,final String tips,int length ){
		if( !EmptyChecker.isEmpty( tips ) ){
			show( context,tips,length );
		}
	}

	private static void show( final Context context,final String tips,int length ){
		Toast toast=Toast.makeText( context,tips, length );
		toast.show();
	}
}
