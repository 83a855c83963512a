/*
 * Activity base whose spice manager is bound to JohnService. BaseSpiceActivity starts and stops
 * that manager around onStart and onStop.
 */
package com.zenrilor.orc.john.ui;

import com.zenrilor.orc.john.network.JohnService;
import com.zenrilor.orc.retrofitspice.BaseSpiceActivity;
import com.zenrilor.orc.retrofitspice.BaseSpiceManager;

public class JohnSpiceActivity extends BaseSpiceActivity {
	/**
	 * Each activity instance owns its own manager.
	 */
	private BaseSpiceManager spiceManager = new BaseSpiceManager(JohnService.class);

	public JohnSpiceActivity() {
		super();
	}

	public BaseSpiceManager getSpiceManager() {
		return spiceManager;
	}
}
