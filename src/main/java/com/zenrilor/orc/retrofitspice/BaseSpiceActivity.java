/*
 * Activity base that ties a spice manager to the activity's visible lifecycle. onStart starts the
 * manager if it is not running, and onStop asks it to stop. Subclasses provide the manager by
 * overriding getSpiceManager.
 */
package com.zenrilor.orc.retrofitspice;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public abstract class BaseSpiceActivity extends Activity {
	public Resources mResources;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mResources = this.getResources();
	}
	
	@Override
	protected void onStart() {
		try {
			// Exceptions from starting, including when the default null manager is returned, are
			// caught and printed so onStart still reaches super.onStart.
			if (!getSpiceManager().isStarted()) {
				getSpiceManager().start(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// must call super method at the end
		Log.e("CurrenActivity",this.getClass().getName());
		super.onStart();
	}

	@Override
	protected void onStop() {

		try {
			if (getSpiceManager() != null) {
				if (getSpiceManager().isStarted()) {
					getSpiceManager().shouldStop();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// must call super method at the end
		super.onStop();
	}

	/**
	 * Default is null; subclasses override to supply their manager.
	 */
	protected BaseSpiceManager getSpiceManager() {
		return null;
	}

    /**
     * No-op hooks that subclasses may override.
     */
    public void CallPictrueView(ArrayList<String> url,int index) {
    };

	public void IntentTo(int index) {
	};

}
