/*
 * Wraps one private SharedPreferences file with typed getters and setters for per-channel data and
 * splash settings. A single Editor is created per instance, and each setter commits synchronously,
 * so the write is on disk when the call returns.
 */
package com.zenrilor.melkor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SharePreferenceUtil {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	/**
	 * Uses the fixed file name "com.zenrilor.melkor"; the other constructor picks the file.
	 */
	public SharePreferenceUtil(Context context) {
		sp = context.getSharedPreferences( "com.zenrilor.melkor", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * vars names the preferences file, so callers can keep separate stores.
	 */
	public SharePreferenceUtil(Context context,String vars) {
		sp = context.getSharedPreferences( vars, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * Removes every key in this file, not just those set through this class.
	 */
	public void ClearData() {
		editor.clear().commit();
	}
	
	/**
	 * Per-channel keys are the prefix with channelID appended, so channel "7" uses
	 * channel_pictrues7, and the list is stored as a Gson JSON array.
	 */
	public void setCollectedPics( String channelID,ArrayList<String> pics ) {
		editor.putString( "channel_pictrues"+channelID, new Gson().toJson( pics ) );
		editor.commit();
	}
	
	/**
	 * A channel with nothing stored decodes the JSON of an empty list, so the result is an empty
	 * list rather than null.
	 */
	public ArrayList<String> getCollectedPics( String channelID ) {
		return new Gson().fromJson( sp.getString("channel_pictrues"+channelID, new Gson().toJson( new ArrayList<String>() ) ),
				new TypeToken<ArrayList<String>>(){}.getType() );
	}

	public void setMessage( String channelID,String message ) {
		editor.putString( "channel_message"+channelID, message );
		editor.commit();
	}

	public String getMessage( String channelID ) {
		return sp.getString( "channel_message"+channelID, "");
	}

	public void setImageDisplayTime( int displayTime ) {
		editor.putInt( "DisplayTime", displayTime );
		editor.commit();
	}
	
	public int getImageDisplayTime( ) {
		return sp.getInt( "DisplayTime", 40000 );
	}
	public void setSplashColor( String color ) {
		editor.putString( "splash_color", color );
		editor.commit();
	}
	
	public String getSplashColor( ) {
		return sp.getString( "splash_color", "#FFFFFF" );
	}
	public void setSplashImage( String imageName ) {
		editor.putString( "splash_image", imageName );
		editor.commit();
	}
	
	public String getSplashImage( ) {
		return sp.getString( "splash_image","" );
	}
	public void setSplashLogo( String imageName ) {
		editor.putString( "splash_logo", imageName );
		editor.commit();
	}
	
	public String getSplashLogo( ) {
		return sp.getString( "splash_logo","");
	}
	public void setSplashURL( String URL ) {
		editor.putString( "splash_url", URL );
		editor.commit();
	}
	
	public String getSplashURL( ) {
		return sp.getString( "splash_url","");
	}


	public void setSplashXPER( int XPER ) {
		editor.putInt( "logo_x_per", XPER );
		editor.commit();
	}

	public int getSplashXPER( ) {
		// Both logo position getters return -1 when nothing has been stored.
		return sp.getInt( "logo_x_per", -1 );
	}

	public void setSplashYPER( int YPER ) {
		editor.putInt( "logo_y_per", YPER );
		editor.commit();
	}

	public int getSplashYPER( ) {
		return sp.getInt( "logo_y_per", -1);
	}
}
