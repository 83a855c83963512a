// Stand-in for appcompat-v7's ActionBar (the appcompat library is not among the build's Maven Central libraries).
package android.support.v7.app;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The support action bar of an ActionBarActivity, drawn by the Toolbar at the top of its content.
 * As on appcompat, the title shows and the custom view is hidden until the display options say
 * otherwise.
 */
public class ActionBar {

    private final Toolbar toolbar;
    private CharSequence title;
    private boolean showTitle = true;
    private boolean showCustom;
    private View customView;

    ActionBar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    void setTitle(CharSequence title) {
        this.title = title;
        toolbar.setTitle(showTitle ? title : null);
    }

    public void setElevation(float elevation) {
        toolbar.setElevation(elevation);
    }

    /** This bar draws no home icon or up arrow, so there is nothing to show or hide. */
    public void setDisplayShowHomeEnabled(boolean showHome) {
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        this.showTitle = showTitle;
        toolbar.setTitle(showTitle ? title : null);
    }

    public void setDisplayShowCustomEnabled(boolean showCustom) {
        this.showCustom = showCustom;
        if (customView != null) {
            customView.setVisibility(showCustom ? View.VISIBLE : View.GONE);
        }
    }

    /** Puts the view into the Toolbar in place of the previous custom view, filling the bar. */
    public void setCustomView(View view) {
        if (customView != null) {
            toolbar.removeView(customView);
        }
        customView = view;
        view.setVisibility(showCustom ? View.VISIBLE : View.GONE);
        toolbar.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
