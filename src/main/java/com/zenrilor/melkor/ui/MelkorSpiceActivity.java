package com.zenrilor.melkor.ui;

import android.view.View;

import com.zenrilor.melkor.network.MelkorService;
import com.zenrilor.orc.john.ui.LoadingToggle;
import com.zenrilor.orc.john.ui.LoadingToggleImp;
import com.zenrilor.orc.retrofitspice.BaseSpiceActivity;
import com.zenrilor.orc.retrofitspice.BaseSpiceManager;

/**
 * Each activity owns its own spice manager bound to MelkorService.
 */
public class MelkorSpiceActivity extends BaseSpiceActivity implements LoadingToggle {
	private BaseSpiceManager spiceManager = new BaseSpiceManager(MelkorService.class);

	/**
	 * The loading indicator is looked up in the window's decor view.
	 */
	private LoadingToggle loadingToggle = new LoadingToggleImp() {
		@Override
		public View getView() {
			// The window is looked up on each call instead of being stored, because this field is
			// initialised during construction, before the activity has a window.
			return getWindow().getDecorView();
		}
	};

	@Override
	public BaseSpiceManager getSpiceManager() {
		return spiceManager;
	}

	@Override
	public void showLoading(boolean show) {
		loadingToggle.showLoading(show);
	}
}
