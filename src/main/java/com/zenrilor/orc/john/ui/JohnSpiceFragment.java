/*
 * Fragment counterpart of JohnSpiceActivity: supplies a JohnService-bound manager that
 * BaseSpiceFragment starts and stops.
 */
package com.zenrilor.orc.john.ui;

import com.zenrilor.orc.john.network.JohnService;
import com.zenrilor.orc.retrofitspice.BaseSpiceFragment;
import com.zenrilor.orc.retrofitspice.BaseSpiceManager;

public class JohnSpiceFragment extends BaseSpiceFragment {

    private BaseSpiceManager spiceManager = new BaseSpiceManager(JohnService.class);

    public JohnSpiceFragment() {
        super();
    }

    protected BaseSpiceManager getSpiceManager() {
        return spiceManager;
    }
}
