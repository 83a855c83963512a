package com.zenrilor.melkor.network.error;

import android.app.Activity;

import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.util.CheckHelper;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.retrofitspice.UiTaskListener;

public class MelkorUiTaskErrorHandler implements UiTaskListener.ErrorHandler{

	public MelkorUiTaskErrorHandler() {
	}

	/**
	 * Only the session-null code is consumed: the stale login is dropped, as Nav.logout does, and the
	 * error dialog then offers a new login. Every other code returns false so the caller handles it.
	 */
	@Override
	public boolean handleError(final Activity activity, int errorRtn, BaseResponse<?> baseResponse) {
		switch (errorRtn) {
		case ERROR_SESSION_NULL: {
			JohnUser.getSharedUser().setLoginInfo(null);
			MelkorUser.reset();
			CheckHelper.ShowErrDialog(activity);
			return true;
		}
		default: {
			return false;
		}
			
		}
	}
	
	private static final int ERROR_SESSION_NULL = 1102;
}
