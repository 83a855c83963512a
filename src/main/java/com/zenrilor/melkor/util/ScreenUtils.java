package com.zenrilor.melkor.util;

import android.content.Context;

import java.util.List;

/**
 * dp / px conversions for the screen of the given context.
 */
public class ScreenUtils {

    /**
     * Rounded to the nearest pixel.
     */
    public static int dpToPxInt(Context context, float dp) {
        // Adding 0.5 before the int cast rounds half up for positive values: 7dp at density 1.5 is
        // 10.5, plus 0.5 gives 11px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Rounded up, so the dp width covers all the pixels.
     */
    public static int pxToDpCeilInt(Context context, float px) {
        // Example: 100px at density 3 is 33.33dp, rounded up to 34.
        return (int) Math.ceil(px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Scales each size such as "28px" or "28PX" in the html from dp to px. Each match is replaced
     * once, at its place after the previous one, so neither an equal token elsewhere, a longer
     * number ending in it, nor a scaled size is touched again.
     */
    public static String dpSizesToPx(Context context, String html) {
        List<String> sizes = NumberOrStringUtil.absPattern(html, "\\d+(PX|px)");
        if (sizes == null) {
            return html;
        }
        int from = 0;
        for (String size : sizes) {
            // indexOf gives -1 for the absent suffix, so the larger index is the one present.
            int index = Math.max(size.indexOf("px"), size.indexOf("PX"));
            // The suffix keeps its case: "28px" at density 2 becomes "56px", and "28PX" becomes
            // "56PX".
            String scaled = dpToPxInt(context, NumberOrStringUtil.getInt(size.substring(0, index), 18)) + size.substring(index);
            int at = html.indexOf(size, from);
            html = html.substring(0, at) + scaled + html.substring(at + size.length());
            // Searching goes on after the inserted text, so a scaled "56px" is never matched again
            // as if it were dp.
            from = at + scaled.length();
        }
        return html;
    }
}
