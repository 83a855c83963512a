/*
 * Starts or stops a ProgressView with id loading, found inside the view the subclass returns from
 * getView.
 */
package com.zenrilor.orc.john.ui;

import android.view.View;

import com.zenrilor.orc.R;
import com.rey.material.widget.ProgressView;

public abstract class LoadingToggleImp  implements LoadingToggle{

	ProgressView loadingView;
	boolean inited;
	
	@Override
	public void showLoading(boolean show) {
		// The lookup happens only on the first call. If the view is not found then, later calls do
		// nothing.
		if (!inited) {
			loadingView = (ProgressView) getView().findViewById(R.id.loading);
			inited = true;
		}
		if (loadingView != null) {
			if (show) {
				loadingView.start();
			} else {
				loadingView.stop();
			}
		}
	}

	public abstract View getView();

}
