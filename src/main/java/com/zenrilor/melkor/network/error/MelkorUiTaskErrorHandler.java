package com.zenrilor.melkor.network.error;

import android.app.Activity;

import com.zenrilor.melkor.util.CheckHelper;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.retrofitspice.UiTaskListener;

public class MelkorUiTaskErrorHandler implements UiTaskListener.ErrorHandler{

	public MelkorUiTaskErrorHandler() {
	}

	/**
	 * Only the session-null code is consumed, after showing the error dialog; every other code
	 * returns false so the caller handles it.
	 */
	@Override
	public boolean handleError(final Activity activity, int errorRtn, BaseResponse<?> baseResponse) {
		switch (errorRtn) {
		case ERROR_SESSION_NULL: {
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
