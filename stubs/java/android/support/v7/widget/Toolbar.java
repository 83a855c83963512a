// Stand-in for appcompat-v7's Toolbar (the appcompat library is not among the build's Maven Central libraries).
package android.support.v7.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The bar at the top of an ActionBarActivity's content: a title on the start side and the action
 * bar's custom view over the whole bar, both inside the content insets (16dp each side at first).
 */
public class Toolbar extends FrameLayout {

    /**
     * Unlike appcompat's Toolbar, which extends ViewGroup directly, this one is a FrameLayout.
     */
    private final TextView titleView;

    public Toolbar(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (56 * density));
        int inset = (int) (16 * density);
        setPadding(inset, 0, inset, 0);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /** An empty or null title hides the title view. */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setContentInsetsAbsolute(int contentInsetLeft, int contentInsetRight) {
        setPadding(contentInsetLeft, getPaddingTop(), contentInsetRight, getPaddingBottom());
    }
}
