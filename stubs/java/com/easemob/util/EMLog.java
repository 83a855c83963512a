// Stand-in for the Easemob chat SDK (not on Maven Central): its debug log.
package com.easemob.util;

import android.util.Log;

public class EMLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
