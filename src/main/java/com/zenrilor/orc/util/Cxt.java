package com.zenrilor.orc.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Holds the application Context for code that has none at hand. The Application sets it first
 * thing in onCreate with Cxt.init(this).
 */
public class Cxt {

    private static Context context;

    public static void init(Context appContext) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held on to.
        context = appContext.getApplicationContext();
    }

    /**
     * Null until init runs. getRes and getStr throw NullPointerException before then.
     */
    public static Context get() {
        return context;
    }

    public static Resources getRes() {
        return context.getResources();
    }

    public static String getStr(int resId) {
        return context.getString(resId);
    }
}
