/*
 * Gives fragments a spice manager bound to MelkorService and a loading toggle that draws into the
 * fragment's own root view.
 */
package com.zenrilor.melkor.ui;

import android.view.View;

import com.zenrilor.melkor.network.MelkorService;
import com.zenrilor.orc.john.ui.LoadingToggle;
import com.zenrilor.orc.john.ui.LoadingToggleImp;
import com.zenrilor.orc.retrofitspice.BaseSpiceFragment;
import com.zenrilor.orc.retrofitspice.BaseSpiceManager;

public class MelkorSpiceFragment extends BaseSpiceFragment implements LoadingToggle {
	/**
	 * Each fragment instance has its own manager, which getSpiceManager returns to subclasses.
	 */
	private BaseSpiceManager spiceManager = new BaseSpiceManager(
			MelkorService.class);

	private LoadingToggle loadingToggle = new LoadingToggleImp() {
		// The root view is looked up on each call, so showLoading acts on whatever view the
		// fragment has at that moment.
		@Override
		public View getView() {
			return MelkorSpiceFragment.this.getView();
		}
	};

	@Override
	protected BaseSpiceManager getSpiceManager() {
		return spiceManager;
	}

	@Override
	public void showLoading(boolean show) {
		loadingToggle.showLoading(show);
	}
}
