package com.zenrilor.melkor.ui.view;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in text that starts the given intent from the tapped view's context.
 */
public class IntentSpan extends ClickableSpan {

    private final Intent mIntent;

    public IntentSpan(Intent intent) {
        mIntent = intent;
    }

    @Override
    public void onClick(View widget) {
        // Any flags the intent needs when the tapped view's context is not an activity must be set
        // by the caller.
        widget.getContext().startActivity(mIntent);
    }
}
