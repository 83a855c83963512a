/*
 * Lazily creates one BaseSpiceManager for JohnService and one for MelkorService, and starts each
 * one on demand against a context it holds only weakly. Both getters are synchronized, so
 * concurrent first calls create a single manager per service. recycleManager stops whichever
 * managers exist.
 */
package com.zenrilor.melkor.network.holder;

import android.content.Context;

import com.zenrilor.melkor.network.MelkorService;
import com.zenrilor.orc.john.network.JohnService;
import com.zenrilor.orc.retrofitspice.BaseSpiceManager;

import java.lang.ref.WeakReference;

public class SpiceHolderImp implements SpiceHolder {
	private BaseSpiceManager johnSpiceManager;
	private BaseSpiceManager melkorSpiceManager;
	/**
	 * A weak reference does not keep the context alive. If the context has been collected, get()
	 * returns null, and that null is what start receives.
	 */
	private WeakReference<Context> contextRef;

	public SpiceHolderImp(Context context) {
		contextRef = new WeakReference<Context>(context);
	}

	@Override
	public synchronized BaseSpiceManager getJohnSpiceMgr() {
		if (johnSpiceManager == null) {
			johnSpiceManager = new BaseSpiceManager(JohnService.class);
		}

		// Each get checks isStarted again, so a manager that is not running is started before it
		// is returned. Callers never receive an unstarted manager from here.
		if (!johnSpiceManager.isStarted()) {
			johnSpiceManager.start(contextRef.get());
		}
		return johnSpiceManager;
	}

	@Override
	public synchronized BaseSpiceManager getMelkorSpiceMgr() {
		if (melkorSpiceManager == null) {
			melkorSpiceManager = new BaseSpiceManager(MelkorService.class);
		}

		if (!melkorSpiceManager.isStarted()) {
			melkorSpiceManager.start(contextRef.get());
		}
		return melkorSpiceManager;
	}

	/**
	 * Each stop sits in its own try block. A failure on the first, including a manager that was
	 * never created and is still null, does not skip the second, and all exceptions are dropped.
	 */
	public void recycleManager() {
		try {
			johnSpiceManager.shouldStop();
		} catch (Exception e) {

		}
		try {
			melkorSpiceManager.shouldStop();
		} catch (Exception e) {

		}
	}
}
