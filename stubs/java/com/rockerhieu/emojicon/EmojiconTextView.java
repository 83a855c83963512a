// Stand-in for rockerhieu's emojicon library (not among the build's Maven Central libraries): emoji text view.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView for text with emoji; the platform draws the emoji characters itself. */
public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
