/*
 * The WebView hands a full-screen view to onShowCustomView, which wraps it in a container added to
 * the decor view, and the page's exit calls onHideCustomView, which takes it back out.
 * mFullscreenContainer doubles as the "showing" flag: non-null exactly between a granted show and
 * the matching hide. The stored callback tells the WebView when the custom view is gone.
 */
package com.zenrilor.melkor.ui.WebView;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Lets a page's video go full screen: the view the WebView hands over is laid over the whole
 * activity on a black background, with the status bar hidden, until the page leaves full screen.
 */
public class FullscreenableChromeClient extends WebChromeClient {

    private final Activity mActivity;
    private FrameLayout mFullscreenContainer;
    private CustomViewCallback mCustomViewCallback;

    public FullscreenableChromeClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while one is already showing is refused at once by reporting it hidden.
        if (mFullscreenContainer != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The cast requires the window's decor view to be a FrameLayout.
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        mFullscreenContainer = new FrameLayout(mActivity);
        mFullscreenContainer.setBackgroundColor(0xFF000000);
        mFullscreenContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(mFullscreenContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The full-screen flag hides the status bar and is cleared again in onHideCustomView.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mCustomViewCallback = callback;
    }

    @Override
    public void onHideCustomView() {
        // A hide without a granted show is ignored.
        if (mFullscreenContainer == null) {
            return;
        }
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((FrameLayout) mActivity.getWindow().getDecorView()).removeView(mFullscreenContainer);
        mFullscreenContainer = null;
        // The container is removed and the field cleared before the WebView is told, so a show
        // arriving from the callback is accepted.
        mCustomViewCallback.onCustomViewHidden();
        mCustomViewCallback = null;
    }
}
