package com.zenrilor.melkor.util;

import android.content.Context;

/**
 * dp / px conversions for the screen of the given context.
 */
public class ScreenUtils {

    /**
     * Rounded to the nearest pixel.
     */
    public static int dpToPxInt(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Rounded up, so the dp width covers all the pixels.
     */
    public static int pxToDpCeilInt(Context context, float px) {
        return (int) Math.ceil(px / context.getResources().getDisplayMetrics().density);
    }
}
