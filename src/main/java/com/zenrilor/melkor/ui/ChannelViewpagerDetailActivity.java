/*
 * Shows the banner page whose address arrives in the intent, inside a WebView that keeps all
 * navigation in place. onCreate reads the address and configures and loads the WebView. The
 * WebViewClient toggles the DTRefreshLogding indicator as pages start, finish or fail. onStop
 * blanks the page and onRestart loads the address again. The back key walks the WebView history
 * before it leaves the screen, and the refresh callback reloads the current page.
 */
package com.zenrilor.melkor.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.DTRefreshLogding;
import com.zenrilor.melkor.util.MelkorToast;
import com.zenrilor.orc.util.Helper;

public class ChannelViewpagerDetailActivity extends MelkorSpiceActivity
		implements DTRefreshLogding.OnClick {

	@InjectView(R.id.DTRefresh_web)
	DTRefreshLogding mDTRefreshLogding;

	@InjectView(R.id.channel_viewpager_web)
	WebView mviewPager_WebView;

	/**
	 * Intent extra key under which callers must put the page address as a string.
	 */
	private static final String BANNERURL = "BannerUrl";

	private String mBannerUrl;

	@InjectView(R.id.backto_channels)
	ImageButton mbackToChannels_ImageButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_viewpager_web_layout);
		ButterKnife.inject(this);
		// The activity itself receives the refresh taps, through onClickRefresh.
		mDTRefreshLogding.setRefreshListener(this);
		try {
			Intent intent = getIntent();
			// An exception here is only printed and leaves mBannerUrl null.
			mBannerUrl = intent.getStringExtra(BANNERURL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// setWebView needs mBannerUrl, so it must run after the extra is read.
		setWebView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// mBannerUrl is read only in onCreate, so a new intent does not change the page that is
		// loaded.
		this.setIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The page is replaced by a blank one while the activity is stopped. onRestart loads
		// mBannerUrl again.
		mviewPager_WebView.loadUrl("about:blank");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back after a stop loads the page again in place of the blank one.
		mviewPager_WebView.loadUrl(mBannerUrl);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void setWebView() {
		mviewPager_WebView.getSettings().setJavaScriptEnabled(true);

		mviewPager_WebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mviewPager_WebView.getSettings().setUseWideViewPort(true);
		mviewPager_WebView.getSettings().setLoadWithOverviewMode(true);
		mviewPager_WebView.getSettings().setDomStorageEnabled(true);
		String ua = mviewPager_WebView.getSettings().getUserAgentString();
		// Keeps the WebView's default user agent and appends " hnh_" followed by the app version
		// from Helper.
		mviewPager_WebView.getSettings().setUserAgentString(ua + " hnh_" + Helper.getAppVersion(this));

		if (!mBannerUrl.contains("://"))
			mBannerUrl = "http://" + mBannerUrl;
		mviewPager_WebView.loadUrl(mBannerUrl);

		// 如果不设置WebViewClient，请求会跳转系统浏览器
		mviewPager_WebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mviewPager_WebView.loadUrl(url);
				// The URL is loaded in this same WebView, and returning true stops the system from
				// handling the link itself.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mDTRefreshLogding.setLoaded();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mDTRefreshLogding.setLoading();
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// An error ends the loading indicator, just as a finished page does, and shows the
				// WebView's error description as a toast.
				mDTRefreshLogding.setLoaded();
				MelkorToast.toast(ChannelViewpagerDetailActivity.this, description);
			}
		});
		
		mviewPager_WebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down is handled. When the WebView has history, back steps through it
				// and the event is consumed. Otherwise false lets the activity's normal back
				// handling run.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& mviewPager_WebView.canGoBack()) {
						mviewPager_WebView.goBack();
						return true;
					}
				}
				return false;
			}

		});
	}

	@OnClick(R.id.backto_channels)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backto_channels:
			finish();
			break;
		}
	}

	@Override
	public void onClickRefresh() {
		mDTRefreshLogding.setLoading();
		mviewPager_WebView.reload();
	}
}
