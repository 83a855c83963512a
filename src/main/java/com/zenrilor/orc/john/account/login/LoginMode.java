package com.zenrilor.orc.john.account.login;

import android.app.Activity;
import android.view.View;

import com.zenrilor.orc.john.ui.LoadingToggle;
import com.octo.android.robospice.SpiceManager;

/**
 * Abstract data structure wrapping LoginMode, e.g, phone, weixin and weibo ;
 * provides common interface.
 */
public abstract class LoginMode {

	/**
	 * Implemented by the screen hosting the login buttons. Modes report a finished login only
	 * through onLoginSuccess.
	 */
	public static interface LoginOwner{
		Activity getLoginActivity();
		/**
		 * Loading toggle for owner. Commands LoginMode to show || hide loading animation on the owner.
		 */
		LoadingToggle getLoadingToggle();
		SpiceManager getJohnSpiceMgr();
		/**
		 * Callback come from LoginMode when its sub-business login process has been successfully finished.
		 */
		void onLoginSuccess(LoginInfo loginInfo);
	}
	
	// ------------------------ Implementation -----------------------------
	
	private LoginOwner loginOwner;
	
	public LoginMode(LoginOwner loginOwner) {
		super();
		this.loginOwner = loginOwner;
	}

	public LoginOwner getOwner() {
		return loginOwner;
	}
	/**
	 * Do actual login work here or start a Activity to do it.
	 */
	public abstract void performLogin(View view);
	
	/**
	 * Subclasses drop their view and SDK references here. The instance is not meant to log in
	 * again afterwards.
	 */
	public abstract void recycle();
	
}
