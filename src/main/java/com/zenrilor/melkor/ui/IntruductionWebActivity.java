/*
 * Shows a titled web page in a WebView and turns certain links into native actions. intentFrom
 * packs the URL and title into extras. onCreate inflates the layout, injects the views, registers
 * the activity as the loading view's refresh listener and calls receiveData, which sets the title
 * and, only when a URL is present, configures and loads the WebView. The WebView client intercepts
 * every navigation: user and order links in the custom scheme open native screens or a refund
 * sheet, tel: links open a phone action sheet, and the rest load in place. Page callbacks drive
 * the loading view, and its refresh button reloads the page.
 */
package com.zenrilor.melkor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.ORDER_info;
import com.zenrilor.melkor.network.ORDER_info_Request;
import com.zenrilor.melkor.ui.view.ActionSheetDialog;
import com.zenrilor.melkor.ui.view.ActionSheetDialog.OnSheetItemClickListener;
import com.zenrilor.melkor.ui.view.ActionSheetDialog.SheetItemColor;
import com.zenrilor.melkor.ui.view.DTRefreshLogding;
import com.zenrilor.melkor.util.MelkorToast;
import com.zenrilor.melkor.util.NumberOrStringUtil;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.util.Helper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class IntruductionWebActivity extends MelkorSpiceActivity implements
		DTRefreshLogding.OnClick {

	@InjectView(R.id.DTRefresh_web)
	DTRefreshLogding mDTRefreshLogding;

	@InjectView(R.id.introduce_web)
	WebView mIntroduce_WebView;
	@InjectView(R.id.introduce_title)
	TextView mTitle_TextView;

	private String mIntroduceTile;
	private String mIntroduceUrl;

	/**
	 * The extra keys differ in case ("IntroduceIntentURL" vs "IntroduceintentTitle") and must
	 * match the keys in receiveData exactly.
	 */
	public static Intent intentFrom(Context context, String url, String title) {
		Intent intent = new Intent(context, IntruductionWebActivity.class);
		intent.putExtra("IntroduceIntentURL", url);
		intent.putExtra("IntroduceintentTitle", title);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intruduction_web_layout);
		// Injection must follow setContentView, because the views are looked up in the inflated
		// layout, and must precede setRefreshListener, which uses an injected field.
		ButterKnife.inject(this);
		mDTRefreshLogding.setRefreshListener(this);
		receiveData();
	}

	/**
	 * The view injector also binds this to the back view; the switch leaves any other view that
	 * reaches here without effect.
	 */
	@OnClick(R.id.back_introduce)
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.back_introduce:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * A missing extra yields null, which TextUtils.isEmpty treats as empty, so the layout's title
	 * stays and no page is loaded.
	 */
	private void receiveData() {
		try {
			Intent mIntent = getIntent();
			mIntroduceTile = mIntent.getStringExtra("IntroduceintentTitle");
			mIntroduceUrl = mIntent.getStringExtra("IntroduceIntentURL");

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(mIntroduceTile)) {
			mTitle_TextView.setText(mIntroduceTile);
		}
		if (!TextUtils.isEmpty(mIntroduceUrl)) {
			setWebView();
		}

	}

	/**
	 * 加载链接到WebView
	 */
	private void setWebView() {
		mIntroduce_WebView.getSettings().setJavaScriptEnabled(true);
		mIntroduce_WebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
		mIntroduce_WebView.getSettings().setUseWideViewPort(true);// 将图片调整到适合webview的大小
		mIntroduce_WebView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		mIntroduce_WebView.getSettings().setDomStorageEnabled(true);// 开启DOM
		String webAgent = mIntroduce_WebView.getSettings().getUserAgentString();
		// Appends a space, "hnh_" and the app version to the WebView's default agent string.
		mIntroduce_WebView.getSettings().setUserAgentString(
				webAgent + " " + "hnh_" + Helper.getAppVersion(this));
		mIntroduce_WebView.loadUrl(mIntroduceUrl);
		final WebViewClient client = new WebViewClient() {
			// 覆盖shouldOverrideUrlLoading 方法
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				if (url.startsWith("aman://user_info/")) {
					int user_id = NumberOrStringUtil.getInt(url.substring(17),
							0);
					Nav.toUserActivity(IntruductionWebActivity.this, user_id);
				} else if (url.startsWith("tel:")) {
					// The number is kept as written, leading zeros and '+' included.
					ShowPhoneDialog(Uri.decode(url.substring(4)));
				} else if (url.startsWith("aman://order_sn/")) {
					final long orderSN = NumberOrStringUtil.getLong(
							url.substring(16), 0);
					new ActionSheetDialog(IntruductionWebActivity.this)
							.builder()
							.setTitle(getString(R.string.more))
							.setCancelable(false)
							.setCanceledOnTouchOutside(true)
							.addSheetItem(
									getString(R.string.application_refund),
									SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											RequestOrderInfo(orderSN);
										}
									}).show();
				} else {
					// Any other URL, including plain http links, loads in this same WebView rather
					// than an outside browser.
					mIntroduce_WebView.loadUrl(url);
				}

				// Returning true for every URL means the WebView never navigates on its own; every
				// load goes through an explicit loadUrl call.
				return true;
			}

			// 加载结束
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mDTRefreshLogding.setLoaded();
			}

			// 开始加载
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mDTRefreshLogding.setLoading();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Failure also moves the loading view out of its loading state before the
				// WebView's error description is shown as a toast.
				mDTRefreshLogding.setLoaded();
				MelkorToast.toast(IntruductionWebActivity.this, description);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling the handler stops any page with a certificate error from loading
				// instead of proceeding.
				handler.cancel();
			}
		};
		mIntroduce_WebView.setWebViewClient(client);
		// 设置canGoBack到回退网页
		mIntroduce_WebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back presses step through the WebView history first; once there is no history,
				// returning false lets the activity handle back and close.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					if (mIntroduce_WebView.canGoBack()) {
						mIntroduce_WebView.goBack(); // 后退
						return true;
					}
				}
				return false;
			}
		});

	}

	/**
	 * Each sheet item checks the number for emptiness again, because a tel: link with nothing
	 * after the prefix still opens the sheet.
	 */
	private void ShowPhoneDialog(final String phoneNum) {
		new ActionSheetDialog(IntruductionWebActivity.this).builder()
				.setCancelable(false).setCanceledOnTouchOutside(true)
				.addSheetItem(getString(R.string.phone_send_msg),
						SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								if (!TextUtils.isEmpty(phoneNum)) {
									doSendSMSTo(phoneNum, "");
								}
							}
						})
				.addSheetItem(getString(R.string.phone_add_number),
						SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								if (!TextUtils.isEmpty(phoneNum)) {
									// doAddContacts opens the dialer with the number filled in,
									// not a contacts screen.
									doAddContacts(phoneNum);
								}
							}
						})
				.addSheetItem(getString(R.string.phone_copy),
						SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								if (!TextUtils.isEmpty(phoneNum)) {
									ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
									clipboard.setText(phoneNum);
								}
							}
						}).show();
	}

	/**
	 * Fetches the order through the spice manager. On a success status it opens the chat screen
	 * with the returned order data; request failures and error statuses become toasts.
	 */
	private void RequestOrderInfo(long order_sn) {
		try {
			ORDER_info_Request request = new ORDER_info_Request(order_sn);
			getSpiceManager().execute(request, request.getCacheKey(), -1,
					new RequestListener<ORDER_info.Response>() {

						@Override
						public void onRequestFailure(SpiceException spiceException) {
							MelkorToast.toast(IntruductionWebActivity.this,
									getSpiceManager().failedDescription(
											spiceException));
						}

						@Override
						public void onRequestSuccess(ORDER_info.Response response) {
							if (response.isSuccess()) {
								Nav.toChatActivity(IntruductionWebActivity.this,
										"99", null,
										response.getData(), false);
							} else {
								// A non-success status is mapped to prompt text through the shared
								// user's safeFindPrompt before it is toasted.
								MelkorToast.toast(IntruductionWebActivity.this, JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClickRefresh() {
		// Setting the loading state first covers the gap until onPageStarted fires for the reload.
		mDTRefreshLogding.setLoading();
		mIntroduce_WebView.reload();
	}

	/**
	 * 调用系统发送短信
	 * 
	 * @param strPhoneNumber
	 *            电话号码
	 * @param strBody
	 *            短信内容
	 */
	public void doSendSMSTo(String strPhoneNumber, String strBody) {
		// Numbers that fail isGlobalPhoneNumber, such as ones containing letters, are ignored, so
		// the sheet item does nothing for them.
		if (PhoneNumberUtils.isGlobalPhoneNumber(strPhoneNumber)) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
					+ strPhoneNumber));
			// "sms_body" is the extra that messaging apps read to prefill the text; it is empty on
			// every call from this class.
			intent.putExtra("sms_body", strBody);
			startActivity(intent);
		}
	}

	/**
	 * 打开系统拨号界面并填入号码
	 * 
	 * @param strPhoneNumber
	 *            电话号码
	 */
	public void doAddContacts(String strPhoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + strPhoneNumber));
		startActivity(intent);

	}

}
