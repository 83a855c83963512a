/*
 * Handles failures common to many requests. A NoNetworkException shows a long no-network toast
 * using the context from Cxt and returns true, so the caller can skip its own handling. Any other
 * exception returns false and shows nothing.
 */
package com.zenrilor.orc.retrofitspice;

import android.widget.Toast;

import com.zenrilor.orc.R;
import com.zenrilor.orc.util.Cxt;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;

public class SpiceHelper {

    public static boolean handleFrequentExceptions(SpiceException spiceException) {


        boolean hasSpecialException = false;

        if (spiceException instanceof NoNetworkException) {
            hasSpecialException = true;
            Toast.makeText(Cxt.get(), R.string.error_no_network, Toast.LENGTH_LONG).show();
        }

        return hasSpecialException;
    }
}
