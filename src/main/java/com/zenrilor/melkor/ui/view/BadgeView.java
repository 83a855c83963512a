package com.zenrilor.melkor.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrilor.melkor.R;

/**
 * A small round count label pinned to the top right corner of a target view. The target is put
 * into a FrameLayout that takes its place and layout params in the parent, with the badge on top.
 */
public class BadgeView extends TextView {

    /**
     * The target must already sit in a ViewGroup parent: the badge swaps itself into the layout
     * here, so once constructed it is already on screen beside the target.
     */
    public BadgeView(Context context, View target) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(10));
        background.setColor(getResources().getColor(R.color.widgets_badge));
        setBackgroundDrawable(background);
        setTextColor(0xFFFFFFFF);
        setGravity(Gravity.CENTER);
        setMinWidth(dp(16));
        setPadding(dp(4), 0, dp(4), 0);
        attachTo(target);
    }

    private void attachTo(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // Slot index and layout params are read before the target is removed, so the container can
        // take the same place and size in the parent.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);

        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, lp);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target so it is drawn on top; it hugs its text in the top right corner.
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    private int dp(int value) {
        // Truncates toward zero, e.g. dp(10) at density 1.5 gives 15 px and dp(4) at 1.33 gives 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Sets the text size of the count, in sp.
     */
    public void setSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        hide(false);
    }

    /**
     * Hides the badge, fading it out first when animate is true.
     */
    public void hide(boolean animate) {
        // A badge that is already hidden skips the fade; either way it ends GONE.
        if (animate && getVisibility() == View.VISIBLE) {
            AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setDuration(200);
            startAnimation(fadeOut);
        }
        setVisibility(View.GONE);
    }
}
