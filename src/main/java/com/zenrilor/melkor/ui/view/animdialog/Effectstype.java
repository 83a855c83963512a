package com.zenrilor.melkor.ui.view.animdialog;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Entrance effects of NiftyDialogBuilder, played on its panel when the dialog shows.
 */
public enum Effectstype {
    /** The panel fades in. */
    Fadein,
    /** The panel shakes sideways a few times. */
    Shake;

    /**
     * A new Animation on every call, so no instance is shared between shows.
     */
    Animation getAnimation() {
        Animation animation;
        if (this == Shake) {
            // Slides by up to 5% of the panel's own width; CycleInterpolator(3) makes three
            // back-and-forth swings within 500 ms.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.05f,
                    Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
            animation.setInterpolator(new CycleInterpolator(3));
            animation.setDuration(500);
        } else {
            animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(400);
        }
        return animation;
    }
}
