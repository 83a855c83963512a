/*
 * Lets a TextView with links also report taps on plain text, which would otherwise be lost. On
 * ACTION_UP, when a listener is set, it maps the touch to a character offset and looks for
 * clickable spans there. If there are none, it calls the listener and consumes the event.
 * Otherwise LinkMovementMethod handles the event.
 */
package com.zenrilor.orc.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A LinkMovementMethod that also reports taps on the text outside any link, since a TextView with
 * a movement method takes all touches and its parent no longer gets the click.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    public interface TextClickedListener {
        void onTextClicked();
    }

    private TextClickedListener onTextClickListener;

    public void setOnTextClickListener(TextClickedListener listener) {
        this.onTextClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onTextClickListener != null) {
            // Padding is removed and scroll added to get text-layout coordinates. For example, a
            // touch at x 50 with 16 px left padding and 0 scroll gives 34.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            // Before the first layout getLayout returns null, and the touch goes straight to the
            // superclass.
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
                // An offset inside a link span falls through to super, so link clicks behave as
                // before.
                if (links.length == 0) {
                    onTextClickListener.onTextClicked();
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
