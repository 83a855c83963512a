/*
 * Shows toasts through the application Context from Cxt, so callers need no Activity, and reads
 * screen size from a given Context. Cxt.init must have run before any toast.
 */
package com.zenrilor.orc.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * Toasts through the application Context, and screen size.
 */
public class UIUtil {

    public static void toastLong(int resId) {
        // Resource-id toasts skip the empty check that text toasts get.
        Toast.makeText(Cxt.get(), resId, Toast.LENGTH_LONG).show();
    }

    public static void toastLong(String text) {
        toast(text, Toast.LENGTH_LONG);
    }

    public static void toastShort(int resId) {
        Toast.makeText(Cxt.get(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void toastShort(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    /**
     * An empty text shows nothing.
     */
    private static void toast(String text, int duration) {
        // This check also means a prompt of "" from JohnUser.safeFindPrompt shows no toast.
        if (EmptyChecker.isNotEmpty(text)) {
            Toast.makeText(Cxt.get(), text, duration).show();
        }
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenDimen(Context context) {
        // Reads the given context's resources, not Cxt, so it works before Cxt.init.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
