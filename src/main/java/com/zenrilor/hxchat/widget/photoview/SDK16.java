/*
 * Runs a Runnable on the next animation frame through View.postOnAnimation, which only exists from
 * API level 16.
 */
package com.zenrilor.hxchat.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

    public static void postOnAnimation(View v, Runnable r) {
        v.postOnAnimation(r);
    }
}
