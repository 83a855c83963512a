package com.zenrilor.orc.retrofitspice;

import android.app.Fragment;

public class BaseSpiceFragment extends Fragment {

	@Override
	public void onStart() {
		// The host activity is the manager's context. Start errors are printed, not rethrown.
		try {
			if (!getSpiceManager().isStarted()) {
				getSpiceManager().start(getActivity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// must call super method at the end
		super.onStart();
	}


	@Override
	public void onStop() {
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
	 * Subclasses override this to supply their manager.
	 */
	protected BaseSpiceManager getSpiceManager() {
		return null;
	}

}
