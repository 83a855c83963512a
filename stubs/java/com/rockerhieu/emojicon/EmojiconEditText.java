// Stand-in for rockerhieu's emojicon library (not among the build's Maven Central libraries): emoji input field.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** An EditText for text with emoji; the platform draws the emoji characters itself. */
public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
