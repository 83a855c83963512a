package com.zenrilor.melkor.util;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * The DisplayImageOptions the screens pass to ImageLoader.
 */
public class UniversalImageloaderHelper {

    /**
     * UIL 1.9.3 has no circle displayer. A rounded corner this large is clipped to half the
     * side, which turns a square image into a circle.
     */
    private static final int CIRCLE_RADIUS = 10000;
    /**
     * Converted with the system density in getRoundedCornersPhotoOptions, not with an activity's.
     */
    private static final int ROUNDED_CORNER_DP = 6;

    /**
     * Images from the network, kept in memory and on disk.
     */
    public static DisplayImageOptions getDefaultOptions() {
        return cached().build();
    }

    /**
     * Round images from the network, e.g. channel icons.
     */
    public static DisplayImageOptions getCircleOption() {
        // Each call builds new options, so a caller cannot change what another caller got.
        return cached().displayer(new RoundedBitmapDisplayer(CIRCLE_RADIUS)).build();
    }

    /**
     * Avatars (touxiang): round.
     */
    public static DisplayImageOptions getCircleTouxiangOption() {
        // Gives the same settings as getCircleOption, built afresh on each call.
        return getCircleOption();
    }

    /**
     * A round preview of a local picture (camera shot or gallery file): decoded down to the
     * view's size and not copied into the disk cache.
     */
    public static DisplayImageOptions getCirclePhotoOption() {
        // Built without cached(), so the disk cache stays off while memory caching and EXIF
        // rotation stay on.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(CIRCLE_RADIUS))
                .build();
    }

    /**
     * Feed pictures with slightly rounded corners.
     */
    public static DisplayImageOptions getRoundedCornersPhotoOptions() {
        // Example: 6dp at density 2.75 is 16.5, plus 0.5 gives 17px.
        int radius = (int) (ROUNDED_CORNER_DP * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        // IN_SAMPLE_INT decodes at a whole-number fraction of the source size, and RGB_565 uses
        // two bytes a pixel instead of four and has no alpha.
        return cached()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
    }

    /**
     * The shared base with memory and disk cache and EXIF rotation. Each call returns a new
     * Builder, so one caller's additions never reach another's options.
     */
    private static DisplayImageOptions.Builder cached() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
    }
}
