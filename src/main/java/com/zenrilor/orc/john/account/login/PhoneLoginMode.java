/*
 * Logs a user in with a phone number and password using two server requests: a checksum request
 * for the entered account, then a login request whose password field is a nested MD5 digest of the
 * checksum, its first four characters, a fixed salt and the typed password. bindView must run
 * before performLogin or any text event, because it stores the activity and views and registers
 * this object as the fields' text watcher and the password field's editor-action handler.
 * submitting_account, submitting_pwd and checksum carry state from performLogin through the
 * asynchronous checksum callback into doLogin. On success the shared user gets the server's login
 * data and the owner gets a phone-mode LoginInfo holding the account.
 */
package com.zenrilor.orc.john.account.login;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.john.network.ACCOUNT_get_checksum_Request;
import com.zenrilor.orc.john.network.ACCOUNT_login_Request;
import com.zenrilor.orc.john.ui.LoadingToggle;
import com.zenrilor.orc.retrofitspice.StopLoadingStrategy;
import com.zenrilor.orc.retrofitspice.UiTaskListener;
import com.zenrilor.orc.util.DigestUtils;
import com.zenrilor.orc.util.EmptyChecker;

/**
 * Implementation of phone fashion login.
 */
public class PhoneLoginMode extends LoginMode 
						implements TextWatcher, LoadingToggle{
	
	/**
	 * Prepended to the typed password before the innermost digest, so changing it changes every
	 * password digest sent.
	 */
	private static final String DEFAULT_SALT = "($*ngr^@%";

	private final LoadingToggle loadingToggle;
	
	public PhoneLoginMode(LoginOwner loginOwner) {
		super(loginOwner);
		this.loadingToggle = loginOwner.getLoadingToggle();
	}

	private Activity activity;
	TextView phoneEdit;
	TextView pwdEdit;
	View loginBtn;
	
	public void bindView(TextView phone_edit, TextView pwd_edit, View login_btn) {
		// The phone field's context is cast to Activity, so a view created with a non-Activity
		// context throws ClassCastException here.
		this.activity = (Activity) phone_edit.getContext();
		this.phoneEdit = phone_edit;
		this.pwdEdit = pwd_edit;
		this.loginBtn = login_btn;
		phone_edit.addTextChangedListener(this);
		pwd_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The enabled check keeps the keyboard action from logging in with an empty field
				// or while a request is running. Returning false lets the default editor handling
				// go on.
				if(loginBtn.isEnabled()){
					performLogin(loginBtn);
				}
				return false;
			}
		});
		pwd_edit.addTextChangedListener(this);
	}
	
	@Override
	public void showLoading(boolean isLoading) {
		// Disabling the button also blocks the keyboard path in bindView until loading ends.
		loginBtn.setEnabled(!isLoading);
		getOwner().getLoadingToggle().showLoading(isLoading);
	}

	@Override
	public void performLogin(View view) {
		showLoading(true);
		String account = phoneEdit.getText().toString();
		// A checksum is fetched for one account, so it is discarded when the account text differs
		// from the last one submitted.
		if(!account.equals(submitting_account)){
			checksum = null;
		}
		submitting_account = account;
		submitting_pwd = pwdEdit.getText().toString();
		// Without a checksum, login waits for the checksum request, whose success callback calls
		// doLogin.
		if(checksum == null){
			initChecksum();
		}else{
			doLogin();
		}
	}

	private String submitting_account;
	private String submitting_pwd;
	private String checksum;
	
	/**
	 * Public, but it reads submitting_account, which performLogin sets first.
	 */
	public void initChecksum(){
		ACCOUNT_get_checksum_Request get_checksum_request= new ACCOUNT_get_checksum_Request(
				submitting_account, JohnUser.getSharedUser().getPhoneSN());
		getOwner().getJohnSpiceMgr().execute(get_checksum_request, 
				new UiTaskListener<com.zenrilor.orc.john.model.ACCOUNT_get_checksum.Response>
		(activity, this, StopLoadingStrategy.StopOnFail) {
					
					@Override
					protected void onResponseCorrect(
							com.zenrilor.orc.john.model.ACCOUNT_get_checksum.Response response) {
						checksum = response.getData().getChecksum();
						doLogin();
					}
				});
	}
	
	private void doLogin() {
		// The arguments, including calculatePwd, are evaluated before checksum is cleared below;
		// calculatePwd dereferences checksum, so moving the clear earlier would throw
		// NullPointerException.
		ACCOUNT_login_Request request = new ACCOUNT_login_Request(
				submitting_account, 
				JohnUser.getSharedUser().getPhoneSN(),
				calculatePwd(), checksum);
		checksum = null; // one checksum per attempt: the next one fetches a new one
		getOwner().getJohnSpiceMgr().execute(request, 
				new UiTaskListener<com.zenrilor.orc.john.model.ACCOUNT_login.Response>
		(activity, this, StopLoadingStrategy.StopOnFail) {

					@Override
					protected void onResponseCorrect(
							com.zenrilor.orc.john.model.ACCOUNT_login.Response response) {
						// Login data is stored on the shared user before the owner is notified, so
						// the owner's callback already sees it.
						JohnUser.getSharedUser().setLoginInfo(response.getData());
						getOwner().onLoginSuccess(
								new LoginInfo(LoginInfo.LoginMode.phone, submitting_account, null));
					}
				});
	}

	/**
	 * Computes md5(checksum + md5(first four chars of checksum + md5(salt + password))); with
	 * checksum "abcdef12" the middle step uses "abcd". A checksum shorter than four characters
	 * makes substring throw.
	 */
	private String calculatePwd() {
		return DigestUtils.md5Hex (
				checksum + 
				DigestUtils.md5Hex(checksum.substring(0,4) + 
				DigestUtils.md5Hex(DEFAULT_SALT + submitting_pwd)));
	}

	@Override
	public void recycle() {
		// After this any callback touching the views dereferences null, so bindView must be called
		// again before the object is reused.
		this.phoneEdit = null;
		this.pwdEdit = null;
		this.loginBtn = null; 
	}

	// - [UI Feature - Start] when user enters valid char in edit box, then enable login btn ---------

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both fields register this watcher, so the button state is recomputed after an edit in
		// either.
		boolean isEmpty = EmptyChecker.isAnyEmpty(
				phoneEdit.getText().toString(),
				pwdEdit.getText().toString());
		loginBtn.setEnabled(!isEmpty);
	}

	// -------------- [UI Feature - End] when user enters valid char in edit box, then enable login btn ---------

}
