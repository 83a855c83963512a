/*
 * Builds a full-screen dialog through chained setters that each return the same object, so calls
 * can be strung together before show(). getInstance keeps one dialog in static fields and replaces
 * it whenever a different context asks, so settings carry over only between calls with the same
 * context. The constructor inflates the layout once and keeps its parts; each with* call fills one
 * part and makes it visible, and a title or icon also reveals the title row and its divider.
 * show() opens the window first and then plays the effect on the panel.
 */
package com.zenrilor.melkor.ui.view.animdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilor.melkor.R;

/**
 * Full-screen dialog holding a centred panel: an optional title row with icon, a message, an
 * optional custom view and up to two buttons. Parts stay hidden until set. The panel plays the
 * chosen Effectstype when shown; a tap beside the panel closes the dialog unless
 * setNiftyCanceledOnTouchOutside(false) was called.
 */
public class NiftyDialogBuilder extends Dialog {

    /**
     * Shared by every caller; holds the dialog built for tmpContext.
     */
    private static NiftyDialogBuilder instance;
    /**
     * Compared by identity, not equals, so only the very same Context object gets the earlier
     * dialog back.
     */
    private static Context tmpContext;

    private View mPanel;
    private View mTopPanel;
    private View mDivider;
    private TextView mTitle;
    private ImageView mIcon;
    private TextView mMessage;
    private FrameLayout mCustomView;
    private Button mButton1;
    private Button mButton2;
    private Effectstype mEffect;
    private boolean mNiftyCancelOnTouchOutside = true;

    /**
     * One builder per context: the same context gets back the same dialog with the settings of
     * its earlier use.
     */
    public static NiftyDialogBuilder getInstance(Context context) {
        // A new context gets a fresh dialog that starts from the layout's defaults, with no effect
        // and taps outside closing it.
        if (instance == null || tmpContext != context) {
            instance = new NiftyDialogBuilder(context);
            tmpContext = context;
        }
        return instance;
    }

    private NiftyDialogBuilder(Context context) {
        super(context, R.style.NiftyDialogStyle);
        // Inflated without a parent, so the root's layout params from the file are dropped; the
        // window size is set further down instead.
        View root = LayoutInflater.from(context).inflate(R.layout.nifty_dialog_layout, null);
        mPanel = root.findViewById(R.id.nifty_panel);
        mTopPanel = root.findViewById(R.id.nifty_top_panel);
        mDivider = root.findViewById(R.id.nifty_title_divider);
        mTitle = (TextView) root.findViewById(R.id.nifty_title);
        mIcon = (ImageView) root.findViewById(R.id.nifty_icon);
        mMessage = (TextView) root.findViewById(R.id.nifty_message);
        mCustomView = (FrameLayout) root.findViewById(R.id.nifty_custom_view);
        mButton1 = (Button) root.findViewById(R.id.nifty_button1);
        mButton2 = (Button) root.findViewById(R.id.nifty_button2);
        // The root fills the window, so its clicks come from taps beside the panel; the flag is
        // read at tap time, so changing it after show still counts.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNiftyCancelOnTouchOutside) {
                    dismiss();
                }
            }
        });
        // Taps on the panel itself must not reach the full-screen root.
        mPanel.setClickable(true);
        setContentView(root);
        // Makes the window cover the whole screen, so that the root can catch taps around the
        // panel.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException on one it cannot read.
     */
    public NiftyDialogBuilder withDividerColor(String colorString) {
        mDivider.setBackgroundColor(Color.parseColor(colorString));
        return this;
    }

    public NiftyDialogBuilder withTitle(CharSequence title) {
        mTitle.setText(title);
        mTopPanel.setVisibility(View.VISIBLE);
        mDivider.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withTitleColor(String colorString) {
        mTitle.setTextColor(Color.parseColor(colorString));
        return this;
    }

    /**
     * An icon on its own also opens the title row, showing whatever title text is already set.
     */
    public NiftyDialogBuilder withIcon(int drawableResId) {
        mIcon.setImageResource(drawableResId);
        mIcon.setVisibility(View.VISIBLE);
        mTopPanel.setVisibility(View.VISIBLE);
        mDivider.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withMessage(CharSequence msg) {
        mMessage.setText(msg);
        mMessage.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withMessageColor(String colorString) {
        mMessage.setTextColor(Color.parseColor(colorString));
        return this;
    }

    /**
     * With null the panel shows without any animation.
     */
    public NiftyDialogBuilder withEffect(Effectstype type) {
        mEffect = type;
        return this;
    }

    /**
     * Clears any earlier custom view, then inflates the layout straight into the frame with the
     * given context, so that context's theme styles it.
     */
    public NiftyDialogBuilder setCustomView(int resId, Context context) {
        mCustomView.removeAllViews();
        LayoutInflater.from(context).inflate(resId, mCustomView, true);
        mCustomView.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withButton1Text(CharSequence text) {
        mButton1.setText(text);
        mButton1.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withButton2Text(CharSequence text) {
        mButton2.setText(text);
        mButton2.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Replaces any earlier listener; the dialog does not close by itself on the tap, so a listener
     * that should close it must call dismiss.
     */
    public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
        mButton1.setOnClickListener(click);
        return this;
    }

    public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
        mButton2.setOnClickListener(click);
        return this;
    }

    /**
     * Whether a tap on the screen beside the panel closes the dialog (it does by default).
     */
    public NiftyDialogBuilder setNiftyCanceledOnTouchOutside(boolean cancelable) {
        mNiftyCancelOnTouchOutside = cancelable;
        return this;
    }

    @Override
    public void show() {
        // The animation starts only once the window is shown, and a new Animation is built on
        // every show, so the effect plays again each time.
        super.show();
        if (mEffect != null) {
            mPanel.startAnimation(mEffect.getAnimation());
        }
    }
}
