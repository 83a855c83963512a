package com.zenrilor.orc.util;

import android.util.Log;

/**
 * Debug logging helpers.
 */
public class DtLog {

    private static final String TAG = "DtLog";

    /**
     * Logs the current call stack at debug level.
     */
    public static void printStackTrace() {
        // A new Throwable captures the caller's stack without throwing it; the trace is logged
        // only at debug level.
        Log.d(TAG, Log.getStackTraceString(new Throwable()));
    }
}
