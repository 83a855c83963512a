/*
 * Shows an instructor's profile (avatar, name, VIP badge and an introduction web page) with a
 * bottom bar for opening a chat. onCreate inflates the layout, binds the views, configures the
 * WebView and adds the activity to the application's pay list; onDestroy removes it. Each onResume
 * rereads the promoter JSON and the instructor id from the launching intent. When parsing
 * succeeds, it fills the views and loads the introduction URL. The consultation bar is shown only
 * when the parsed promoter's user id equals the instructor id.
 */
package com.zenrilor.melkor.ui.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.COURSE_list;
import com.zenrilor.melkor.ui.Nav;
import com.zenrilor.melkor.util.MelkorToast;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 *
 * 导师介绍
 *
 */
public class InstructorIntroductionActivity extends PayBaseActivity {

    @InjectView(R.id.backto_course)
    TextView mBacktoCourse_TextView;           //返回

    @InjectView(R.id.instructor_instroduce_title)
    TextView mInstroduceTitle_TextView;        //导师介绍标题

    @InjectView(R.id.circle_instructor_img)
    ImageView mAvatar_ImageView;               //头像

    @InjectView(R.id.circle_picture_img)
    ImageView mCircle_ImageView;               //头像圈

    @InjectView(R.id.circle_vip_img)
    ImageView mVip_ImageView;                  //v

    @InjectView(R.id.user_name_tv)
    TextView mUserName_TextView;               //用户名

    @InjectView(R.id.introduce_auth)
    TextView mAuth_TextView;

    @InjectView(R.id.introduce_instroduce_web)
    WebView mInstroduce_WebView;               //介绍界面

    @InjectView(R.id.bottom)
    LinearLayout mConsultation_layout;                  //底部咨询栏

    /**
     * Instructor id from the intent extra, defaulting to 0. It is reread on every resume and
     * passed as a string to the chat screen.
     */
    private int userID = 0;                     //全局userID




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instructor_introduction_layout);
        // Injection must follow setContentView so the views exist, and it must come before
        // initWebView, which uses mInstroduce_WebView.
        ButterKnife.inject(this);
        initWebView();
        // 添加Activity到栈
        AddPayList(this);
    }


    @OnClick({R.id.backto_course,R.id.consultation})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consultation:
                // 访问会话界面
                Nav.toChatActivity(InstructorIntroductionActivity.this, String.valueOf(userID), null, false);
                overridePendingTransition(R.anim.chat_slide_in_from_left,R.anim.chat_slide_out_to_right);
                finishPay();
                break;
            case R.id.backto_course:
                finish();
                break;
            default:
                break;
            }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // If reading the intent throws, the exception is swallowed: json stays empty, userID keeps
        // its previous value, and view population below is skipped.
        String json = "";
        try {
            Intent mIntent = getIntent();
            json = mIntent.getStringExtra("promotor_info");
            userID = mIntent.getIntExtra("instructor_userID", 0);
        } catch (Exception e) {
        }
        if(!EmptyChecker.isEmpty(json)){
            COURSE_list.Promoter userInfo = BaseResponse.ObjectFromJSONString(json, COURSE_list.Promoter.class);
            if (userInfo != null) {
                // Example: promoter user_id 42 with instructor_userID 42 shows the bar. If the
                // extra is absent, userID is 0, so the bar is hidden for any nonzero promoter id.
                if (userInfo.getUser_id() == userID){
                    mConsultation_layout.setVisibility(View.VISIBLE);
                }else {
                    mConsultation_layout.setVisibility(View.GONE);
                }
                initUserData(userInfo);
            }
        }
    }

    /**
     * 填充用户数据
     *
     * @param userInfo
     */
    private void initUserData(COURSE_list.Promoter userInfo) {
        // mOptions is set in PayBaseActivity.onCreate, which runs inside super.onCreate, so it is
        // ready by the time onResume calls this method.
        ImageLoader.getInstance().displayImage(userInfo.getAvatar(), mAvatar_ImageView, mOptions);
        // Prefixing an empty string turns a null name into the literal text null instead of
        // passing null to setText.
        mUserName_TextView.setText("" + userInfo.getUser_name());
        // The URL is the mentor_introduce_url string resource formatted with the user id, so that
        // resource must contain a matching format placeholder.
        mInstroduce_WebView.loadUrl(getString(R.string.mentor_introduce_url, userInfo.getUser_id()));
        // 更新头像，新增V
        if (userInfo.isVip()) {
            mCircle_ImageView.setVisibility(View.VISIBLE);
            mVip_ImageView.setVisibility(View.VISIBLE);
        } else {
            mCircle_ImageView.setVisibility(View.GONE);
            mVip_ImageView.setVisibility(View.GONE);
        }
    }
    /**
     * 初始化WebView
     */
    private void initWebView() {
        mInstroduce_WebView.getSettings().setJavaScriptEnabled(true);
        mInstroduce_WebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置WebView遵循网页样式，使网页自适应移动端屏幕
        mInstroduce_WebView.getSettings().setUseWideViewPort(true);
        mInstroduce_WebView.getSettings().setLoadWithOverviewMode(true);
        mInstroduce_WebView.getSettings().setDomStorageEnabled(true);

        // Appends " hnh_" plus the app version to the default user agent, so every request from
        // this WebView carries the app version in its User-Agent header.
        String userAgent = mInstroduce_WebView.getSettings().getUserAgentString();
        mInstroduce_WebView.getSettings().setUserAgentString(userAgent + " hnh_" + Helper.getAppVersion(this));

        // Ties the loading indicator to the page lifecycle: it is shown when a page starts and
        // hidden when the page finishes or an error occurs. Errors also show their description as
        // a toast.
        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 防止网页点击后从外部网页打开
                mInstroduce_WebView.loadUrl(url);
                // Returning true marks the navigation as handled, so the explicit loadUrl above is
                // the only load that happens.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ChangeLoading(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ChangeLoading(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ChangeLoading(false);
                MelkorToast.toast(InstructorIntroductionActivity.this, description);
            }
        };
        mInstroduce_WebView.setWebViewClient(client);
        // 点击返回键返回上一页而不是退出浏览器
        mInstroduce_WebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A back press is consumed only on key down while the WebView has history.
                // Otherwise the event passes on and the activity handles back as usual.
                boolean handled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent
                        .KEYCODE_BACK
                        && mInstroduce_WebView.canGoBack()) {
                    mInstroduce_WebView.goBack();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the application's pay list, balancing the AddPayList call in
        // onCreate.
        deletePayList(this);
    }

}
