/*
 * Shows one web page, named by the intent's video_url extra, in a WebView that can go full screen.
 * onCreate injects the view and sets it up once: JavaScript, DOM storage, a wide viewport, an
 * app-version suffix on the user agent, and clients that keep navigation inside this view.
 * onResume loads the URL each time the activity returns to the foreground, and onStop swaps in a
 * blank page, so each visit starts the page afresh.
 */
package com.zenrilor.melkor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.WebView.FullscreenableChromeClient;
import com.zenrilor.melkor.util.MelkorToast;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.Helper;

public class DynamicWebActivity extends Activity {

    @InjectView(R.id.feed_dynamic_web)
    WebView mVideo_WebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_web_layout);
        ButterKnife.inject(this);

        mVideo_WebView.getSettings().setJavaScriptEnabled(true);
        mVideo_WebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mVideo_WebView.getSettings().setUseWideViewPort(true);
        mVideo_WebView.getSettings().setLoadWithOverviewMode(true);
        mVideo_WebView.getSettings().setDomStorageEnabled(true);
        //User Agent Control
        String userAgent = mVideo_WebView.getSettings().getUserAgentString();
        // Appends " hnh_" and the app version to the default agent string, so every request from
        // this view carries the app version.
        mVideo_WebView.getSettings().setUserAgentString(userAgent+" hnh_"+ Helper.getAppVersion(this));
        //Client Setting
        WebViewClient client = new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in this same WebView, and returning true stops the system
                // from handing the URL to another app.
                mVideo_WebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Load errors are shown to the user as a toast with the WebView's own description
                // text.
                MelkorToast.toast(DynamicWebActivity.this,description);
            }
        };
        mVideo_WebView.setWebViewClient(client);
        mVideo_WebView.setWebChromeClient(new FullscreenableChromeClient(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        String mVideo_Url = null;
        // If reading the extra throws, the exception is printed, the URL stays null and nothing is
        // loaded.
        try {
            mVideo_Url = getIntent().getStringExtra("video_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!EmptyChecker.isEmpty(mVideo_Url)){
            mVideo_WebView.loadUrl(mVideo_Url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Replacing the page stops its scripts and media while the activity is hidden; onResume
        // loads the URL again.
        mVideo_WebView.loadUrl("about:blank");
    }
}
