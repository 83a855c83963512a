// Stand-in for the Easemob chat SDK's applib (not on Maven Central): the app's chat helper base.
package com.easemob.applib.controller;

import android.content.Context;

/**
 * One helper per app; a subclass made by the app becomes the instance getInstance() answers.
 */
public class HXSDKHelper {

    private static HXSDKHelper me;

    private final HXNotifier notifier = new HXNotifier();

    protected HXSDKHelper() {
        me = this;
    }

    public static synchronized HXSDKHelper getInstance() {
        if (me == null) {
            new HXSDKHelper();
        }
        return me;
    }

    /** Keeps the application context, which the notifier needs to reach the status bar. */
    public boolean onInit(Context context) {
        notifier.init(context.getApplicationContext());
        return true;
    }

    public HXNotifier getNotifier() {
        return notifier;
    }
}
