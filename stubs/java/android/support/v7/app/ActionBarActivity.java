// Stand-in for appcompat-v7's ActionBarActivity (the appcompat library is not among the build's Maven Central libraries).
package android.support.v7.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * An Activity whose content sits below its own action bar: the window's title bar is turned off
 * and the content view is a column of a Toolbar above a frame that takes the layouts given to
 * setContentView.
 */
public class ActionBarActivity extends Activity {

    /**
     * Unlike appcompat's ActionBarActivity, which extends FragmentActivity, this one extends plain
     * Activity, so it has no support fragment manager.
     */
    private ActionBar actionBar;
    private FrameLayout contentFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        installActionBar();
    }

    /** Runs once, before the first content is set; the window's own title bar must not be shown. */
    private void installActionBar() {
        if (contentFrame != null) {
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Toolbar toolbar = new Toolbar(this);
        contentFrame = new FrameLayout(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A bar of fixed height, as appcompat's action bar, so a custom view filling it cannot grow it.
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                toolbar.getMinimumHeight()));
        root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
        actionBar = new ActionBar(toolbar);
        actionBar.setTitle(getTitle());
    }

    public ActionBar getSupportActionBar() {
        installActionBar();
        return actionBar;
    }

    @Override
    public void setContentView(int layoutResID) {
        installActionBar();
        contentFrame.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentFrame, true);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        installActionBar();
        contentFrame.removeAllViews();
        contentFrame.addView(view, params);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
