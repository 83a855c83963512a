/*
 * Shows one channel as a web page inside the app. onResume reads the channel id from the launching
 * intent and, when it differs from the one already shown, requests the channel info through the
 * spice manager. A successful reply sets the title and then either loads the page at once or, for
 * one particular plugin value, first requests plugin info and loads it after that. initWebData
 * configures the WebView, writes login cookies for the channel URL, loads it and installs a client
 * that routes links and drives the loading indicator. The fields channelID, Channel_Response and
 * Plugin_Response carry state between these steps, and initWebData needs Channel_Response set
 * before it runs.
 */
package com.zenrilor.melkor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.CHANNEL_info;
import com.zenrilor.melkor.model.Plugin_info;
import com.zenrilor.melkor.network.CHANNEL_info_Request;
import com.zenrilor.melkor.network.Plugin_info_Request;
import com.zenrilor.melkor.util.CheckHelper;
import com.zenrilor.melkor.util.MelkorToast;
import com.zenrilor.melkor.util.NumberOrStringUtil;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.Helper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class ChannelWebDetailActivity extends MelkorSpiceActivity {

    /**
     * Id of the channel currently shown; 0 until onResume has loaded one, which lets onResume skip
     * repeat requests.
     */
    private int channelID;
    /**
     * Set only by a successful channel reply; initWebData dereferences it, so it must not run
     * before that.
     */
    private CHANNEL_info.Response Channel_Response;

    @InjectView(R.id.backto_channel_webtail)
    TextView mBackToChannel_TextView;

    @InjectView(R.id.channel_detail_title)
    TextView mChannelTitle;

    @InjectView(R.id.channel_detail_more_imgbt)
    ImageButton mCannelDetail_ImageButton;

    @InjectView(R.id.channel_webdetail_web)
    WebView mCannelWeb_WebView;

    /**
     * Set only when the plugin request succeeds; the cookie branch of initWebData uses its user
     * id, name, avatar and token.
     */
    private Plugin_info.Response Plugin_Response;


    /**
     * Both buttons are routed here by the injector, so the view id picks the action.
     */
    @OnClick({R.id.channel_detail_more_imgbt, R.id.backto_channel_webtail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backto_channel_webtail:
                finish();
                break;
            case R.id.channel_detail_more_imgbt:
                Intent intent = new Intent();
                intent.setClass(this, ChannelIntrodeuceDetailActivity.class);
                // Uses the same extra key this activity reads in onResume, passing the id it last
                // loaded.
                intent.putExtra("ChannelIDKey", channelID);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_webview_layout);
        // Must follow setContentView, because the views are looked up in the inflated layout; the
        // fields stay null before this.
        ButterKnife.inject(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Falls back to 0 when the intent carries no id.
        int channel_id = 0;
        try {
            channel_id = getIntent().getIntExtra("ChannelIDKey", 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //初始化数据加载
        //满足的条件是详情id是0;
        //当切换channel时 id变化
        if (channelID != 0 && channel_id == channelID) {
            return;
        }

        channelID = channel_id;

        CHANNEL_info_Request channel_infoRequest = new CHANNEL_info_Request(channelID);

        RequestChannelInfo(channel_infoRequest);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCannelWeb_WebView.reload();
    }

    private void RequestChannelInfo(CHANNEL_info_Request channel_infoRequest) {

        try {

            // With no network only the error dialog appears; no request is sent and the loading
            // indicator is not started.
            if (!CheckHelper.isOpenNetwork(this)) {
                CheckHelper.ShowErrDialog(this);
            } else {
                ChangeLoading(true);

                // The indicator turned on above is turned off by the listener on failure, or by
                // the web client when the page finishes loading.
                getSpiceManager().execute(channel_infoRequest, channel_infoRequest.getCacheKey(),
                        -1L, new ChannelInfoRequestListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final class ChannelInfoRequestListener implements RequestListener<CHANNEL_info.Response> {

        @Override
        public void onRequestFailure(SpiceException exception) {
            MelkorToast.toast(ChannelWebDetailActivity.this, getSpiceManager().failedDescription(exception));
            ChangeLoading(false);
        }

        @Override
        public void onRequestSuccess(CHANNEL_info.Response response) {
            // A reply can arrive yet report failure; its status is turned into a user prompt text
            // instead of loading the page.
            if (response.isSuccess()) {

                Channel_Response = response;

                // String concatenation turns a null channel name into the text "null" rather than
                // throwing.
                mChannelTitle.setText("" + response.getData().getChannel_name());

                // The constant goes first, so a null plugin compares false and takes the direct
                // load path.
                if ("dian.fm".equals(response.getData().getPlugin())) {
                    RequestPlugin(response.getData().getPlugin());
                } else {
                    initWebData(false);
                }

            } else {
                MelkorToast.toast(ChannelWebDetailActivity.this,
                        JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
                ChangeLoading(false);
            }
        }
    }

    private void initWebData(boolean showUserPlugin) {

        String channelUrl;

        // A null or empty URL becomes an empty string, so the cookie and load calls below always
        // get a non-null string.
        if (EmptyChecker.isEmpty(Channel_Response.getData().getChannel_url())) {
            channelUrl = "";
        } else {
            channelUrl = Channel_Response.getData().getChannel_url();
        }

        mCannelWeb_WebView.getSettings().setJavaScriptEnabled(true);

        mCannelWeb_WebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        mCannelWeb_WebView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小

        mCannelWeb_WebView.getSettings().setLoadWithOverviewMode(true);

        mCannelWeb_WebView.getSettings().setDomStorageEnabled(true);

        // Example: a default agent "X" becomes "X hnh_" followed by the app version, letting pages
        // recognise this app.
        String userAgentString = mCannelWeb_WebView.getSettings().getUserAgentString();
        //修改ua 添加hnh标识
        mCannelWeb_WebView.getSettings().setUserAgentString(userAgentString + " hnh_" + Helper.getAppVersion(this));

        // Both conditions are needed: the flag alone is not enough if no plugin reply has been
        // stored, and then the user and session cookies are written instead.
        if (showUserPlugin && Plugin_Response != null) {
            String dian_url = channelUrl;

            // Each setCookie call stores one name=value pair for the URL, so the plugin user's
            // data goes out as four separate cookies.
            CookieManager cookieManager = CookieManager.getInstance();

            int userId = Plugin_Response.getData().getUserId();
            String str_userId = "userId=" + userId;
            cookieManager.setCookie(dian_url, str_userId);

            String str_username = "userName=" + Plugin_Response.getData().getUserName();
            cookieManager.setCookie(dian_url, str_username);

            String str_avatar = "avatar=" + Plugin_Response.getData().getAvatar();
            cookieManager.setCookie(dian_url, str_avatar);

            String str_token = "token=" + Plugin_Response.getData().getToken();
            cookieManager.setCookie(dian_url, str_token);
        } else {
            // The login goes to the page in cookies, not in its url; the session's is kept from
            // the page's scripts.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(channelUrl, "login_user_id=" + JohnUser.getSharedUser().getUserID());
            cookieManager.setCookie(channelUrl, "session_id=" + JohnUser.getSharedUser().getSessionID() + "; HttpOnly");
        }
        mCannelWeb_WebView.loadUrl(channelUrl);

        WebViewClient webViewClient = new WebViewClient() {

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("aman://user_outbox_new/")) {
                    // user:id
                    int userID = NumberOrStringUtil.getInt(url.substring(("aman://user_outbox_new/").length()), 0);
                    Nav.toUserActivity(ChannelWebDetailActivity.this, userID);

                } else {
                    // Other URLs load inside this same WebView, and returning true tells it the
                    // click has been handled here.
                    mCannelWeb_WebView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Start and finish events toggle the shared indicator, so each page navigation
                // shows it until that page is done.
                ChangeLoading(false);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ChangeLoading(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Shows the WebView's error text and hides the indicator, since a failed load may
                // not end with a finish event.
                MelkorToast.toast(ChannelWebDetailActivity.this, description);
                ChangeLoading(false);
            }
        };

        mCannelWeb_WebView.setWebViewClient(webViewClient);

        mCannelWeb_WebView.setOnKeyListener(new View.OnKeyListener() {

            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back first steps through the WebView's history; returning false once there is
                // none leaves the key to the activity.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (mCannelWeb_WebView.canGoBack()) {
                        mCannelWeb_WebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    //访问动点插件
    private void RequestPlugin(String Plugin) {
        // The request is built from the plugin value of the channel reply.
        Plugin_info_Request plugin_request = new Plugin_info_Request(Plugin);
        try {

            getSpiceManager().execute(plugin_request, plugin_request.getCacheKey(),
                    -1L, new PluginRequestListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Completes the plugin path: success stores the reply and loads the page with plugin cookies,
     * while either kind of failure only shows a message and leaves the page unloaded.
     */
    public final class PluginRequestListener implements RequestListener<Plugin_info.Response> {

        @Override
        public void onRequestFailure(SpiceException exception) {
            ChangeLoading(false);
            MelkorToast.toast(ChannelWebDetailActivity.this, getSpiceManager().failedDescription(exception));
        }

        @Override
        public void onRequestSuccess(Plugin_info.Response response) {
            if (response.isSuccess()) {

                Plugin_Response = response;
                initWebData(true);

            } else {

                MelkorToast.toast(ChannelWebDetailActivity.this,
                        JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
                ChangeLoading(false);

            }
        }
    }

    /**
     * Single point through which this activity and its listeners switch the inherited loading
     * indicator.
     */
    public void ChangeLoading(boolean isShow) {
        showLoading(isShow);
    }


}
