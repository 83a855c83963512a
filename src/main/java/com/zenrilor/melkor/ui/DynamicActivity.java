/*
 * Shows the detail screen for one feed item and lets the viewer like, favorite, follow, chat with
 * the author, report, delete and play its voice clip. Each onResume builds a FEED_info_Request
 * from the "feedID" extra and runs it on the spice manager. On success, FeedInfoRequestListener
 * stores the response in mFeedInfoRespon and mFeedInfo and posts message 0, and mHandler then
 * fills the views through setData, setImage and, for video or long-text feeds, initWebView. The
 * mark, follow and delete listeners read and update that shared mFeedInfo. Leaving by the back
 * button, the back key or a successful delete returns it to the caller as JSON.
 */
package com.zenrilor.melkor.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.FEED_delete;
import com.zenrilor.melkor.model.FEED_info;
import com.zenrilor.melkor.model.Feed;
import com.zenrilor.melkor.model.USER_FOLLOW_follow;
import com.zenrilor.melkor.model.USER_MARK_mark;
import com.zenrilor.melkor.network.FEED_delete_Request;
import com.zenrilor.melkor.network.FEED_info_Request;
import com.zenrilor.melkor.network.USER_FOLLOW_follow_Request;
import com.zenrilor.melkor.network.USER_MARK_mark_Request;
import com.zenrilor.melkor.ui.control.Player;
import com.zenrilor.melkor.ui.view.ActionSheetDialog;
import com.zenrilor.melkor.ui.view.DTRefreshLogding;
import com.zenrilor.melkor.ui.view.IntentSpan;
import com.zenrilor.melkor.ui.view.VoiceLogding;
import com.zenrilor.melkor.ui.view.animdialog.Effectstype;
import com.zenrilor.melkor.ui.view.animdialog.NiftyDialogBuilder;
import com.zenrilor.melkor.util.AnimDialogHelper;
import com.zenrilor.melkor.util.CheckHelper;
import com.zenrilor.melkor.util.ImageTools;
import com.zenrilor.melkor.util.MelkorToast;
import com.zenrilor.melkor.util.NumberOrStringUtil;
import com.zenrilor.melkor.util.ScreenUtils;
import com.zenrilor.melkor.util.UniversalImageloaderHelper;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.Helper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

/**
 * @Action
 *         动态详情
 */
public class DynamicActivity extends MelkorSpiceActivity {
    // 头部
    @InjectView(R.id.dynamic_backto_feeds)
    TextView mDaynammicBackToFeeds_Button;

    // 消息
    @InjectView(R.id.dynamic_frends_talk_imgbt)
    ImageButton mDynamicTalk_ImageButton;
    @InjectView(R.id.dynamic_frends_condition_imgbt)
    ImageButton mDynamicCondition_ImageButton;//收藏
    @InjectView(R.id.dynamic_frends_zan_imgbt)
    ImageButton mDynamicZan_ImageButton;//赞

    @InjectView(R.id.dynamic_frends_zan_add_tv)
    TextView mDynamicZanAdd_TextView;//赞+1

    // 用户
    @InjectView(R.id.circle_touxiang_img)
    ImageView mDynamicTouxing_ImageView;//头像
    @InjectView(R.id.circle_picture_img)
    ImageView mDynamicCircle_picture_ImageView;//图片
    @InjectView(R.id.circle_vip_img)
    ImageView mDynamicVIP_ImageView;//vip
    @InjectView(R.id.dynamic_frends_user_xingming_tv)
    TextView mDynamicNickName_TextView;//昵称
    @InjectView(R.id.dynamic_shijian_tv)
    TextView mDynamicDate_TextView;//时间

    // 内容
    // webview
    @InjectView(R.id.dynamic_video_web)
    WebView mVideo_WebView;
    @InjectView(R.id.dynamic_video_web_top)
    View mVideo_View;
    @InjectView(R.id.web_main_layout)
    FrameLayout mVideo_layout;

    // 关注
    @InjectView(R.id.dynamic_attention_layout)
    RelativeLayout mDynamicAttention_layout;
    @InjectView(R.id.dynamic_attentioned_layout)
    RelativeLayout mDynamicAttentionOver_layout;

    // 图片容器
    @InjectView(R.id.dynamic_pictrue_group)
    LinearLayout mDynamicPictrueGroup_LinearLayout;//图片容器

    // 内容
    @InjectView(R.id.dynamic_message_content_tv)
    TextView mDynamicMessage_TextView;//内容

    // 数据信息
    @InjectView(R.id.dynamic_frends_read_tv)
    TextView mDynamicRead_TextView;//已阅读xx次
    @InjectView(R.id.dynamic_frends_zan_tv)
    TextView mDynamicZanAcount_TextView;//已点赞x次

    // 专栏信息
    @InjectView(R.id.channel_info)
    LinearLayout mGotoChannel_RelativeLayout;

    @InjectView(R.id.channel_icon_img)
    ImageView mDynamicChannelIcon_ImageView;

    @InjectView(R.id.channel_title_tv)
    TextView mDynamicChannelTitle_TextView;

    @InjectView(R.id.channel_attention_tv)
    TextView mDynamicChannelAttention_TextView;


    // 声音
    @InjectView(R.id.dynamic_voice_layout)
    LinearLayout mDynamicVoice_layout;
    @InjectView(R.id.voice_layout)
    LinearLayout mVoice_layout;
    @InjectView(R.id.dynamic_voice_play_img)
    VoiceLogding mVoice_img;
    @InjectView(R.id.dynamic_voice_play_tv)
    TextView mDynamicVoice_TextView;
    @InjectView(R.id.DTRefresh_voice)
    DTRefreshLogding mDtRefresh;
    /**
     * Created once in onCreate and shared by every press of the voice area. onPause pauses it and
     * onDestroy stops it, so playback does not outlive the visible screen.
     */
    private Player player;


    // 屏幕宽度
    private int mScreenWid;

    /**
     * Rebuilt from the intent extra on every onResume and then reused by RequestFeedInfo, which
     * passes its cache key to the spice manager.
     */
    private FEED_info_Request mFeedInfoRequest;
    /**
     * Stays null until the first successful info response and is replaced by each later one. The
     * mark and follow listeners change it in place, so the JSON returned on exit carries those
     * local edits.
     */
    private FEED_info mFeedInfo;

    /**
     * Kept alongside mFeedInfo because IntentToChannelDetail reads the channel id through it. Its
     * getData is the object stored in mFeedInfo.
     */
    private FEED_info.Response mFeedInfoRespon;// 动态信息

    /**
     * These circle-avatar options are used for both the author avatar and the channel icon in
     * setData.
     */
    private DisplayImageOptions mOptions; // 图片加载参数
    /**
     * Holds the most recently shown delete dialog so that its OK listener can dismiss it after
     * starting the delete request.
     */
    private NiftyDialogBuilder dialogBuilder = null;// 动画dialog

    /**
     * A Handler built with no Looper binds to the thread that constructs it. A field initializer
     * of an activity runs on the main thread, so handleMessage runs on the UI thread. Only what ==
     * 0 is handled, and it comes from FeedInfoRequestListener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // setData runs before initWebView because setData makes the message TextView
                    // visible whenever content is non-empty. initWebView then hides it for
                    // long-text feeds, and in the reverse order the text would show both as plain
                    // text and in the WebView.
                    setData(mFeedInfo);
                    setImage(mFeedInfo);

                    // 显示视频
                    if (mFeedInfo.getFeed_type() == Feed.TYPE_VIDEO || mFeedInfo.getFeed_type() == Feed.TYPE_LONGTEXT) {
                        mVideo_WebView.setVisibility(View.VISIBLE);
                        initWebView(mFeedInfo);// 显示精彩视频/图文列表
                    } else {
                        mVideo_WebView.setVisibility(View.GONE);// 隐藏视频
                    }

                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dynamic_layout);
        ButterKnife.inject(this);

        // The display width is in pixels. setImage uses it to scale each picture's height to a
        // full-width row, and falls back to the bitmap's own height if this is 0.
        mScreenWid = getWindowManager().getDefaultDisplay().getWidth();

        // One options object is reused for every displayImage call, so both images get the same
        // circle treatment.
        mOptions = UniversalImageloaderHelper.getCircleTouxiangOption();

        player = new Player();

        // A long press on the message text offers to copy mFeedInfo's raw content, not the text as
        // shown, in which links have been replaced by link labels.
        mDynamicMessage_TextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mFeedInfo != null) {
                    AnimDialogHelper.showPopupCopy(DynamicActivity.this, mFeedInfo.getContent());
                }
                // Returning true consumes the long press even when no data has loaded yet, so no
                // other long-click handling runs on this view.
                return true;
            }
        });

        // The overlay starts hidden. initWebView shows it for video feeds only, and resize then
        // sizes it to match the WebView.
        mVideo_View.setVisibility(View.GONE);
    }

    /**
     * Called from mHandler after each successful info load. It turns on JavaScript and DOM
     * storage, loads the page by feed type, installs a client that keeps link navigation in this
     * view and sizes the view when a page finishes, and registers this activity under the name
     * "MyApp" for page scripts.
     */
    private void initWebView(final FEED_info mFeed_info) {

        mVideo_WebView.getSettings().setJavaScriptEnabled(true);
        mVideo_WebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mVideo_WebView.getSettings().setUseWideViewPort(true);
        mVideo_WebView.getSettings().setLoadWithOverviewMode(true);

        mVideo_WebView.getSettings().setDomStorageEnabled(true);

        String userAgent = mVideo_WebView.getSettings().getUserAgentString();
        // Reads the WebView's current user agent and appends " hnh_" plus the app version from
        // Helper.getAppVersion.
        mVideo_WebView.getSettings().setUserAgentString(userAgent + " hnh_" + Helper.getAppVersion(this));

        // Video feeds load the video URL directly and show the tap overlay. Long-text feeds render
        // their content as an HTML string and hide the plain-text message view, because the
        // WebView now shows that content.
        if (mFeedInfo.getFeed_type() == Feed.TYPE_VIDEO) {
            mVideo_View.setVisibility(View.VISIBLE);
            mVideo_WebView.loadUrl(mFeed_info.getVideo_url());
        } else if (mFeedInfo.getFeed_type() == Feed.TYPE_LONGTEXT) {
            // With a null base URL, WebView treats the string as coming from about:blank.
            mVideo_WebView.loadDataWithBaseURL(null, formatFeedContent(mFeed_info), "text/html", "utf-8", null);
            mDynamicMessage_TextView.setVisibility(View.GONE);
        }

        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                // A linked page is not the feed's own content: it loads without the MyApp bridge.
                mVideo_WebView.removeJavascriptInterface("MyApp");
                // Returning true tells WebView the app has handled the URL, and loading it here
                // keeps the navigation inside this WebView instead of handing it to a browser.
                mVideo_WebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) { // 页面加载完成

                // Runs a script in the loaded page that passes the body's rendered height and
                // width to the "MyApp" bridge, which calls resize.
                mVideo_WebView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height," +
                        "document.body.getBoundingClientRect().width)");
                super.onPageFinished(view, url);

                // 设置视频点击事件，进入视频详情
                if (mFeed_info.getFeed_type() == Feed.TYPE_VIDEO) {
                    // For video feeds, the overlay's click listener is set again each time a page
                    // finishes. A tap on it opens DynamicWebActivity with the feed's video URL in
                    // the "video_url" extra.
                    mVideo_View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DynamicActivity.this, DynamicWebActivity.class);
                            intent.putExtra("video_url", mFeedInfo.getVideo_url());
                            startActivity(intent);
                        }
                    });
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { // 加载错误会回调这里

                super.onReceivedError(view, errorCode, description, failingUrl);

                // Shows the WebView's error description as a toast and hides the loading
                // indicator, whether or not RequestFeedInfo had shown it.
                MelkorToast.toast(DynamicActivity.this, description);

                ChangeLoading(false);
            }
        };

        // Exposes this activity's @JavascriptInterface methods, such as resize, to page script
        // under the name the onPageFinished script calls.
        mVideo_WebView.addJavascriptInterface(this, "MyApp");
        mVideo_WebView.setWebViewClient(client);

    }

    // html格式化
    private String formatFeedContent(FEED_info mFeed_info) {
        // Adds html tags only if the content has neither tag. For example, "<p>hi</p>" becomes
        // "<html><p>hi</p></html>", while content holding either tag passes through unchanged.
        // Content must be non-null, because contains is called on it directly.
        String html = "";

        if (!mFeed_info.getContent().contains("<html>") && !mFeed_info.getContent().contains("</html>")) {
            html = "<html>" + mFeed_info.getContent() + "</html>";
        } else {
            html = mFeed_info.getContent();
        }

        // The HTML is passed through ScreenUtils.dpSizesToPx before it reaches
        // loadDataWithBaseURL.
        return ScreenUtils.dpSizesToPx(this, html);
    }

    @JavascriptInterface
    public void resize(final float height, final float width) { // 在js中调用本地java方法，按网页宽高比设置webView高度

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int wi = mVideo_WebView.getWidth();
                // Keeps the page's aspect ratio at the WebView's current pixel width. A 400 x 1200
                // page in a 1080-pixel-wide view gives 1200 * 1080 / 400 = 3240. The math is
                // float, so a width of 0 gives infinity or NaN, which the int cast turns into
                // Integer.MAX_VALUE or 0.
                int h = (int) (height * wi / width);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                // The new params add a 20 dp top margin, converted with ScreenUtils.dpToPxInt for
                // this screen.
                layoutParams.setMargins(0, ScreenUtils.dpToPxInt(DynamicActivity.this, 20), 0, 0);
                mVideo_WebView.setLayoutParams(layoutParams);
                if (mFeedInfo.getFeed_type() == Feed.TYPE_VIDEO) {
                    // The video overlay gets the same params object, so it covers exactly the area
                    // of the resized WebView and catches taps on it.
                    mVideo_View.setLayoutParams(layoutParams);
                }

                // This Handler is created inside the UI-thread runnable, so it posts to the main
                // looper. It redraws the container and the overlay one second after the resize.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mVideo_layout.invalidate();
                        mVideo_View.invalidate();
                    }
                }, 1000);
            }
        });
    }

    // 监听器
    @OnClick({R.id.dynamic_backto_feeds, R.id.channel_info, R.id.dynamic_attention_frame, R.id.dynamic_frends_talk_imgbt,
            R.id.dynamic_frends_condition_imgbt, R.id.dynamic_frends_zan_imgbt, R.id.circle_touxiang_img, R.id.dynamic_more,
            R.id.dynamic_frends_user_xingming_tv, R.id.voice_layout})
    public void onClick(View v) {

        // Receives clicks from the listeners that DynamicActivity$$ViewInjector attaches to the
        // ten ids in @OnClick, and picks the action by view id.
        switch (v.getId()) {

            case R.id.dynamic_backto_feeds:
                Intent intent = new Intent();
                if (mFeedInfo != null) {
                    // The result carries the feed as JSON from BaseResponse.ObjectToJSONString, or
                    // "" if nothing has loaded yet. feedinfodelete is false here and true only on
                    // the delete path, which lets the caller tell an edit from a removal.
                    intent.putExtra("feedinfo", BaseResponse.ObjectToJSONString(mFeedInfo));
                } else {
                    intent.putExtra("feedinfo", "");
                }
                intent.putExtra("feedinfodelete", false);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.circle_touxiang_img:
            // The avatar and the nickname lead to the same place, the author's page, opened by
            // user id.
            case R.id.dynamic_frends_user_xingming_tv: // 他人个人首页
                if (mFeedInfo != null) {
                    IntentToME(mFeedInfo.getCreate_user().getUser_id());
                }
                break;
            case R.id.channel_info: // 专栏详情
                // The channel page needs mFeedInfoRespon, which is set in the same success
                // callback as mFeedInfo.
                if (mFeedInfoRespon != null) {
                    IntentToChannelDetail();
                }
                break;
            case R.id.dynamic_more:
                if (mFeedInfo != null) {
                    showMorePicker();
                }
                break;
            case R.id.dynamic_frends_talk_imgbt: // 聊天
                if (mFeedInfo != null) {
                    // The talk button deletes when the feed belongs to the current user and
                    // otherwise opens a chat with the author. setData sets the button's icon using
                    // the same user-id comparison.
                    if (mFeedInfo.getCreate_user().getUser_id() == JohnUser.getSharedUser().getUserID()) {
                        DeleteFeed(mFeedInfo);
                    } else {
                        Nav.toChatActivity(this, String.valueOf(mFeedInfo.getCreate_user().getUser_id()), mFeedInfo.getCreate_user(), mFeedInfo, true);
                    }
                }
                break;
            case R.id.dynamic_frends_condition_imgbt:// 收藏
                if (mFeedInfo != null) {
                    USER_MARK_mark_Request mUserMarkFavRequest;
                    // The third argument carries the current favorite state: 0 when not favorited
                    // and 1 when favorited. MarkRequestListener flips the local state once the
                    // server reports success.
                    if (mFeedInfo.getIs_fav() == 0) {
                        mUserMarkFavRequest = new USER_MARK_mark_Request("fav", mFeedInfo.getFeed_id(), 0);
                    } else {
                        mUserMarkFavRequest = new USER_MARK_mark_Request("fav", mFeedInfo.getFeed_id(), 1);
                    }
                    RequestMark(mUserMarkFavRequest);
                }
                break;
            case R.id.dynamic_frends_zan_imgbt:// 点赞
                if (mFeedInfo != null) {
                    // A like request goes out only while is_like is 0. Pressing the button on a
                    // feed that is already liked sends nothing.
                    if (mFeedInfo.getIs_like() == 0) {
                        USER_MARK_mark_Request mUserMarkLikeRequest = new USER_MARK_mark_Request("like", mFeedInfo.getFeed_id(), 0);
                        RequestMark(mUserMarkLikeRequest);
                    }
                }
                break;
            case R.id.dynamic_attention_frame:// 关注
                if (mFeedInfo != null) {
                    USER_FOLLOW_follow_Request mFollowRequest;
                    // Sends 1 when already following and 0 for not following or unknown (-1).
                    // FollowRequestListener toggles the local state on success using the same
                    // grouping.
                    if (mFeedInfo.getCreate_user().getIs_follow() == 1) {
                        mFollowRequest = new USER_FOLLOW_follow_Request(mFeedInfo.getCreate_user().getUser_id(), 1);
                    } else { // 未关注或未知
                        mFollowRequest = new USER_FOLLOW_follow_Request(mFeedInfo.getCreate_user().getUser_id(), 0);
                    }
                    RequestFollow(mFollowRequest);
                }
                break;
            case R.id.voice_layout: // 播放
                if (mFeedInfo != null) {
                    // A press while playing pauses. Otherwise the loading spinner is shown and
                    // playUrl starts the feed's voice URL.
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        mDtRefresh.setVisibility(View.VISIBLE);
                        mDtRefresh.setLoading();

                        // Both listeners are set before playUrl so the player reports to these
                        // views from the start of this playback. The first hides the spinner when
                        // loading ends, and the second switches mVoice_img between its loading and
                        // loaded states.
                        player.setmDTlodingListener(new Player.DTlodingListener() {
                            @Override
                            public void onLodingOver() {
                                mDtRefresh.setLoaded();
                                mDtRefresh.setVisibility(View.GONE);
                            }
                        });

                        player.setPlayOverListener(new Player.PlayOverListener() {
                            @Override
                            public void onOver() {

                                mVoice_img.setLoaded();

                            }

                            @Override
                            public void onLoading() {
                                mVoice_img.setLoading();
                            }
                        });

                        try {
                            player.playUrl(mFeedInfo.getVoice_url(), mVoice_img);
                        } catch (Exception e) {
                            // If playUrl throws, the spinner is reset and hidden and the stack
                            // trace is printed. mVoice_img is left as it was.
                            mDtRefresh.setLoaded();
                            mDtRefresh.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }

    }

    // 到个人首页
    private void IntentToME(int ID) {
        // Navigation is delegated to Nav with the author's numeric user id.
        Nav.toUserActivity(this, ID);
    }

    // 到专栏详情
    private void IntentToChannelDetail() {
        Intent intent = new Intent();
        intent.setClass(DynamicActivity.this, ChannelFeedsDetailActivity.class);
        // The channel id from the loaded response's channel goes into the "ChannelIDKey" extra for
        // ChannelFeedsDetailActivity.
        intent.putExtra("ChannelIDKey", mFeedInfoRespon.getData().getChannel().getChannel_id());
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        // The fetch runs on every resume, not only in onCreate, so coming back from the chat, user
        // or channel screens reloads the feed and renders it again.
        super.onResume();

        long id = 0;
        try {
            // getLongExtra returns the default 0 when "feedID" is absent, and the request is then
            // built with id 0.
            id = getIntent().getLongExtra("feedID", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mFeedInfoRequest = new FEED_info_Request(id);

        // 请求数据
        RequestFeedInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Reloads whatever page the WebView currently holds whenever the activity stops.
        mVideo_WebView.reload();
    }

    // 设置图片
    private void setImage(FEED_info mFeed_info) {

        // Counts the extra images plus one more if the main image string is not empty. For
        // example, a main image "a" with more ["b", "c"] gives 2 + 1 = 3.
        int imgNum = mFeedInfo.getFeed_image_more().size() + (("".equalsIgnoreCase(mFeedInfo.getFeed_image())) ? 0 : 1);

        if (imgNum <= 0) {
            mDynamicPictrueGroup_LinearLayout.setVisibility(View.GONE);

        } else {
            // Old picture views are removed first, because every successful reload renders the
            // feed again and would otherwise stack duplicates.
            mDynamicPictrueGroup_LinearLayout.removeAllViews();
            mDynamicPictrueGroup_LinearLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < imgNum; i++) {

                final int pos = i;
                String imgUrl = "";

                // When a main image exists, imgNum exceeds the extra list's size, so index 0 takes
                // the main image and index i takes extra i - 1. With "a" and ["b", "c"], the order
                // is a, b, c. Without a main image, the extra list is used index for index.
                if (imgNum > mFeedInfo.getFeed_image_more().size()) {
                    if (i == 0) {
                        imgUrl = mFeedInfo.getFeed_image();
                    } else {
                        imgUrl = mFeedInfo.getFeed_image_more().get(i - 1);
                    }
                } else {
                    imgUrl = mFeedInfo.getFeed_image_more().get(i);
                }

                // Inflated with no parent, so the layout's own size params are not applied. Each
                // view gets its real params only when its bitmap arrives.
                final ImageView imgView = (ImageView) LayoutInflater.from(DynamicActivity.this).inflate(R.layout.dynamic_picture_item, null);

                // Each image loads asynchronously while its view is added right away in list
                // order. Sizes and bitmaps are filled in as each load completes, in whatever order
                // they finish, and a failed or cancelled load leaves that view without a bitmap.
                ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                        int hei = 0;
                        if (mScreenWid != 0) {
                            // Scales the height so the image fills the screen width at its own
                            // aspect ratio. A bitmap 800 wide and 600 tall on a 1080-pixel screen
                            // gets 600 / 800 * 1080 = 810.
                            hei = (int) ((double) loadedImage.getHeight() / (double) loadedImage.getWidth() * mScreenWid);
                        } else {
                            hei = loadedImage.getHeight();
                        }

                        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                hei
                        );
                        // Every image except the first gets a 5 dp top margin, which puts gaps
                        // between pictures but not above the first one.
                        if (pos != 0) {
                            mLayoutParams.setMargins(
                                    0
                                    , ScreenUtils.dpToPxInt(DynamicActivity.this, 5)
                                    , 0
                                    , 0);
                        }
                        imgView.setLayoutParams(mLayoutParams);

                        imgView.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });

                // A final copy of the URL is made so the click listener can use it. A tap opens
                // the save-picture action for that URL.
                final String clickUrl = imgUrl;
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageTools.showSavePicture(DynamicActivity.this, clickUrl);
                    }
                });

                mDynamicPictrueGroup_LinearLayout.addView(imgView);

            }
        }
    }

    // 添加数据
    private void setData(final FEED_info mFeed_info) {

        // 头像和专栏图片
        ImageLoader.getInstance().displayImage(
                mFeed_info.getCreate_user().getAvatar(),
                mDynamicTouxing_ImageView,
                mOptions
        );

        // The channel icon uses the same circle options as the avatar.
        ImageLoader.getInstance().displayImage(
                mFeedInfo.getChannel().getChannel_image(),
                mDynamicChannelIcon_ImageView,
                mOptions
        );

        // 名字
        mDynamicNickName_TextView.setText("" + mFeedInfo.getCreate_user().getUser_name());


        // 内容
        try {
            // String concatenation turns a null content into the text "null" rather than throwing.
            // The content check further down then hides the view when content is null or empty.
            mDynamicMessage_TextView.setText("" + mFeedInfo.getContent());
        }catch (Exception e){
            mDynamicMessage_TextView.setText("");
            e.printStackTrace();
        }
        JohnUser.getSharedUser().getConfigLoad().findConfig("BASE", "content_line_num");

        // 已查看xx次
        mDynamicRead_TextView.setText("" + getString(R.string.feeds_read_count, mFeed_info.getView_count()));

        // 已点赞xx次
        mDynamicZanAcount_TextView.setText("" + getString(R.string.feeds_zan_count, mFeed_info.getLike_count()));

        // 专栏名称和简介
        mDynamicChannelTitle_TextView.setText("" + mFeed_info.getChannel().getChannel_name());
        // The channel name and subtitle are shown through the same "" + concatenation, so a null
        // value shows as "null".
        mDynamicChannelAttention_TextView.setText("" + mFeed_info.getChannel().getSubtitle());

        // 时间
        mDynamicDate_TextView.setText("" + NumberOrStringUtil.formatData(NumberOrStringUtil.formatData(mFeed_info.getCreate_time())));

        // 根据用户性别，设置用户名称的颜色
        if (mFeed_info.getCreate_user().isMale()) {
            // Name color follows isMale: blue for male and red otherwise, with no third case.
            mDynamicNickName_TextView.setTextColor(mResources.getColor(R.color.feeds_user_name_blue));
        } else {
            mDynamicNickName_TextView.setTextColor(mResources.getColor(R.color.feeds_user_name_red));
        }

        // 是否收藏
        if (mFeed_info.getIs_fav() == 0) { // 未收藏
            // The favorite and like icons are picked from the 0-or-not state, the same state the
            // click handlers read when building requests.
            mDynamicCondition_ImageButton.setImageResource(R.drawable.dynamic_bar_collection_nor);
        } else {
            mDynamicCondition_ImageButton.setImageResource(R.drawable.dynamic_bar_collection_pre);
        }

        // 是否喜欢
        if (mFeed_info.getIs_like() == 0) {// 未赞
            mDynamicZan_ImageButton.setImageResource(R.drawable.dynamic_bar_praise_nor);
        } else {
            mDynamicZan_ImageButton.setImageResource(R.drawable.dynamic_bar_praise_pre);
        }

        // 内容
        if (mFeed_info.getContent() != null && !mFeed_info.getContent().equalsIgnoreCase("")) {
            mDynamicMessage_TextView.setVisibility(View.VISIBLE);
            List<String> lsit = NumberOrStringUtil.absPattern(mFeed_info.getContent(),
                    "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)");
            if (lsit != null && lsit.size() > 0) {

                String content = mFeed_info.getContent();
                // Each URL is replaced by this prefix followed by link_text. The spans below are
                // placed by searching for link_text.
                final String emojiStr = "\u261e";
                String link_text;
                // 遍历所有网址，加上符号和文字
                if (EmptyChecker.isEmpty(JohnUser.getSharedUser().safeFindConfigBase("link_text"))) {
                    link_text = mResources.getString(R.string.link_detail);
                } else {
                    link_text = JohnUser.getSharedUser().safeFindConfigBase("link_text");
                }

                for (String s : lsit) {

                    if (content.contains(s)) {
                        // replace swaps every occurrence of that URL, so a URL repeated in the
                        // text becomes several labels, even though it appears once per match in
                        // lsit.
                        content = content.replace(s, "" + emojiStr + link_text);
                    }

                }

                SpannableString spannable = new SpannableString(content);
                int size = 0;
                for (int i = 0; i < lsit.size(); i++) {
                    String bannerUrl = lsit.get(i);

                    Intent Webintent = new Intent();
                    Webintent.setClass(this, ChannelViewpagerDetailActivity.class);
                    Webintent.putExtra("BannerUrl", bannerUrl);

                    // Searches from the end of the previous label, so the i-th label in the text
                    // gets the i-th URL from lsit. For example, with labels starting at 4 and 20
                    // and link_text of length 6, the first search finds 4 and moves size to 10,
                    // and the next finds 20.
                    size = content.indexOf(link_text, size);

                    // Each IntentSpan carries an Intent for ChannelViewpagerDetailActivity with
                    // the original URL in "BannerUrl". The exclusive flags stop the span from
                    // growing over text typed at its edges.
                    spannable.setSpan(new IntentSpan(Webintent), size, size + link_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    size = size + link_text.length();

                }

                // 添加网址跳转
                mDynamicMessage_TextView.setText(spannable);
                // Spans in a TextView only respond to taps once a LinkMovementMethod is set.
                mDynamicMessage_TextView.setMovementMethod(LinkMovementMethod.getInstance());

            }
        } else {
            mDynamicMessage_TextView.setVisibility(View.GONE);
        }


        // 已阅读xx次
        if (mFeed_info.getView_count() == 0) {
            // A read count of 0 hides the line instead of showing a zero.
            mDynamicRead_TextView.setVisibility(View.GONE);
        } else {
            mDynamicRead_TextView.setVisibility(View.VISIBLE);
        }

        // 已点赞xx次
        if (mFeed_info.getLike_count() == 0) {
            mDynamicZanAcount_TextView.setVisibility(View.GONE);
        } else {
            mDynamicZanAcount_TextView.setVisibility(View.VISIBLE);
        }


        // 是否VIP
        if (mFeed_info.getCreate_user().isVip()) {
            // Both the extra picture and the VIP badge follow the single isVip flag.
            mDynamicCircle_picture_ImageView.setVisibility(View.VISIBLE);
            mDynamicVIP_ImageView.setVisibility(View.VISIBLE);
        } else {
            mDynamicCircle_picture_ImageView.setVisibility(View.GONE);
            mDynamicVIP_ImageView.setVisibility(View.GONE);
        }


        // 关注状态
        if (mFeed_info.getCreate_user().getUser_id() != 99
                && mFeed_info.getCreate_user().getUser_id() != JohnUser.getSharedUser().getUserID()) { // 自己和官方账号的不显示
            // Both unknown (-1) and not-followed (0) show the follow button, and 1 shows the
            // followed state. Any other value leaves both layouts as they were.
            if (mFeed_info.getCreate_user().getIs_follow() == -1) { // 未知
                mDynamicAttention_layout.setVisibility(View.VISIBLE);
                mDynamicAttentionOver_layout.setVisibility(View.GONE);
            } else if (mFeed_info.getCreate_user().getIs_follow() == 0) { // 未关注
                mDynamicAttention_layout.setVisibility(View.VISIBLE);
                mDynamicAttentionOver_layout.setVisibility(View.GONE);
            } else if (mFeed_info.getCreate_user().getIs_follow() == 1) { // 已关注
                mDynamicAttention_layout.setVisibility(View.GONE);
                mDynamicAttentionOver_layout.setVisibility(View.VISIBLE);
            }
        } else {
            // Both follow layouts are hidden for the viewer's own feed and for user id 99.
            mDynamicAttention_layout.setVisibility(View.GONE);
            mDynamicAttentionOver_layout.setVisibility(View.GONE);
        }

        // 是否有声音
        if (EmptyChecker.isEmpty(mFeed_info.getVoice_url())) {
            mDynamicVoice_layout.setVisibility(View.GONE);
        } else {
            // The voice block appears only when a voice URL is present, and total_time is shown as
            // it comes.
            mDynamicVoice_layout.setVisibility(View.VISIBLE);
            mDynamicVoice_TextView.setText("" + mFeed_info.getTotal_time());
        }

        // 自己的动态显示删除，否则显示聊天
        if (mFeed_info.getCreate_user().getUser_id() == JohnUser.getSharedUser().getUserID()) {
            // The icon matches the branch onClick takes for this button: delete on the viewer's
            // own feed and chat otherwise.
            mDynamicTalk_ImageButton.setImageResource(R.drawable.feeds_detele_selector);
        } else {
            mDynamicTalk_ImageButton.setImageResource(R.drawable.feeds_totalk_selector);
        }
    }


    /*
        --------------请求section-------------------------
     */

    // 请求数据
    public void RequestFeedInfo() {

        // The loading indicator is hidden again by the offline branch, by either callback of
        // FeedInfoRequestListener, or by a WebView load error.
        ChangeLoading(true);

        try {
            // 网络是否可用
            if (CheckHelper.isOpenNetwork(DynamicActivity.this) == false) {
                // When there is no network, an error dialog is shown and the request is skipped,
                // so the screen keeps whatever it last showed.
                CheckHelper.ShowErrDialog(this);// 提示用户
                ChangeLoading(false);
            } else {

                // 执行请求
                getSpiceManager().execute(mFeedInfoRequest, mFeedInfoRequest.getCacheKey(),
                        -1L, new FeedInfoRequestListener()
                );

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 请求收藏/喜欢
    public void RequestMark(USER_MARK_mark_Request markRequest) {
        // Needs both a network and a signed-in user. No loading indicator is shown, and
        // MarkRequestListener handles the outcome.
        try {
            // 网络是否可用，是否登录
            if (CheckHelper.CheckNetAndHasLogin(DynamicActivity.this) == false) {
                CheckHelper.ShowErrDialog(this);// 提示用户
            } else {

                // 执行请求
                getSpiceManager().execute(markRequest, markRequest.getCacheKey(),
                        -1L, new MarkRequestListener()
                );

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 请求关注
    public void RequestFollow(USER_FOLLOW_follow_Request request) {
        // Same checks as RequestMark. FollowRequestListener updates the follow buttons on success.
        try {
            // 网络是否可用，是否登录
            if (CheckHelper.CheckNetAndHasLogin(DynamicActivity.this) == false) {
                CheckHelper.ShowErrDialog(this);// 提示用户
            } else {

                // 执行请求
                getSpiceManager().execute(request, request.getCacheKey(),
                        -1L, new FollowRequestListener()
                );

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除动态
    private void DeleteFeed(Feed mFeed) {
        // onClick passes mFeedInfo here, which compiles because FEED_info is a Feed. Only the feed
        // id is read, and only when OK is pressed.
        try {
            final Feed feed = mFeed;

            View.OnClickListener OKListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time OK can be tapped, dialogBuilder already refers to this dialog,
                    // because the field is assigned before show.
                    FEED_delete_Request mFeedDeleteRequest = new FEED_delete_Request(feed.getFeed_id());
                    RequestDetele(mFeedDeleteRequest);// 执行删除

                    dialogBuilder.dismiss();
                }
            };

            dialogBuilder = AnimDialogHelper.getAnimDialog(
                    this,
                    null,
                    getResources().getString(R.string.delete_feed),
                    0,
                    0,
                    Effectstype.Fadein,
                    getResources().getString(R.string.sum_ok),
                    OKListener,
                    getResources().getString(R.string.sum_cancel)
            );
            dialogBuilder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same network and login gate as the other write requests. On success, DeleteRequestListener
     * broadcasts the deletion and closes the screen.
     */
    public void RequestDetele(FEED_delete_Request mFeedDeleteRequest) {
        try {
            // 网络是否可用，是否登录
            if (CheckHelper.CheckNetAndHasLogin(DynamicActivity.this) == false) {
                CheckHelper.ShowErrDialog(this);// 提示用户
            } else {

                // 执行请求
                getSpiceManager().execute(mFeedDeleteRequest, mFeedDeleteRequest.getCacheKey(),
                        -1L, new DeleteRequestListener()
                );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            // The back key produces the same result Intent as the back button in onClick, so both
            // exits return the edited feed to the caller.
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                if (mFeedInfo != null) {
                    intent.putExtra("feedinfo", BaseResponse.ObjectToJSONString(mFeedInfo));
                } else {
                    intent.putExtra("feedinfo", "");
                }
                intent.putExtra("feedinfodelete", false);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        // true marks the back key as consumed. For every other key, the superclass's answer is
        // returned.
        return result;
    }

    /**
     * 类名: FeedInfoRequestListener<br>
     * 说明: 查看动态详情
     */
    public final class FeedInfoRequestListener implements RequestListener<FEED_info.Response> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            ChangeLoading(false);
            // The toast text comes from the spice manager's description of the failure.
            MelkorToast.toast(DynamicActivity.this, getSpiceManager().failedDescription(spiceException));
        }

        @Override
        public void onRequestSuccess(FEED_info.Response response) {

            if (response.isSuccess()) {
                ChangeLoading(false);

                mFeedInfoRespon = response;
                // The rendering message is posted instead of calling setData here, so the views
                // are filled on a later pass of the main loop, after this callback returns.
                mFeedInfo = mFeedInfoRespon.getData();

                // 设置数据
                mHandler.sendEmptyMessage(0);

            } else {
                ChangeLoading(false);
                // The status code is turned into a user-facing prompt through the shared user's
                // prompt lookup.
                MelkorToast.toast(DynamicActivity.this, JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
            }

        }
    }

    /**
     * 类名: MarkRequestListener<br>
     * 说明: 收藏、喜欢
     */
    public final class MarkRequestListener implements RequestListener<USER_MARK_mark.Response> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            MelkorToast.toast(DynamicActivity.this, getSpiceManager().failedDescription(spiceException));
        }

        @Override
        public void onRequestSuccess(USER_MARK_mark.Response response) {

            if (response.isSuccess()) {

                final long feedID = response.getData().getFeed_id();
                final String type = response.getData().getMark_type();

                // A response for any feed other than the one on screen is ignored.
                if (mFeedInfo.getFeed_id() == feedID) {
                    switch (type) {
                        case "fav":// 收藏
                            // Flips the local favorite flag and icon. Values other than 0 and 1
                            // are left as they are.
                            if (mFeedInfo.getIs_fav() == 0) {
                                mFeedInfo.setIs_fav(1);
                                mDynamicCondition_ImageButton.setImageResource(R.drawable.dynamic_bar_collection_pre);
                            } else if (mFeedInfo.getIs_fav() == 1) {
                                mFeedInfo.setIs_fav(0);
                                mDynamicCondition_ImageButton.setImageResource(R.drawable.dynamic_bar_collection_nor);
                            }
                            break;
                        case "like":// 喜欢
                            if (mFeedInfo.getIs_like() == 0) {
                                mFeedInfo.setIs_like(1);
                                // The like count goes up locally instead of being refetched. For
                                // example, 4 becomes 5 and the label is redrawn, while the zero
                                // check hides the label only if the count was -1 before.
                                mFeedInfo.setLike_count(mFeedInfo.getLike_count() + 1);
                                if (mFeedInfo.getLike_count() == 0) {
                                    mDynamicZanAcount_TextView.setVisibility(View.GONE);
                                } else {
                                    mDynamicZanAcount_TextView.setVisibility(View.VISIBLE);
                                }
                                mDynamicZanAcount_TextView.setText("" + getString(R.string.feeds_zan_count, mFeedInfo.getLike_count()));
                                mDynamicZan_ImageButton.setImageResource(R.drawable.dynamic_bar_praise_pre);
                            }

                            // The plus-one animation plays on every successful like response. Its
                            // end listener hides the view again, and because the animation ends
                            // after this point, setting the listener after starting it still
                            // works.
                            Animation anim = AnimationUtils.loadAnimation(DynamicActivity.this, R.anim.zan_anim);
                            mDynamicZanAdd_TextView.setVisibility(View.VISIBLE);
                            mDynamicZanAdd_TextView.startAnimation(anim);

                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    mDynamicZanAdd_TextView.setVisibility(View.GONE);
                                }
                            });

                            break;
                    }
                }

            } else {
                MelkorToast.toast(DynamicActivity.this, JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
            }

        }
    }

    /**
     * 类名: FollowRequestListener<br>
     * 说明: 关注
     */
    public final class FollowRequestListener implements RequestListener<USER_FOLLOW_follow.Response> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            MelkorToast.toast(DynamicActivity.this, getSpiceManager().failedDescription(spiceException));
        }

        @Override
        public void onRequestSuccess(USER_FOLLOW_follow.Response response) {

            if (response.isSuccess()) {

                // Toggles from the local state, not from the response body. An unknown (-1) state
                // counts as not following and becomes 1.
                if (mFeedInfo.getCreate_user().getIs_follow() != 1) { // 未关注或未知
                    mDynamicAttention_layout.setVisibility(View.GONE);
                    mDynamicAttentionOver_layout.setVisibility(View.VISIBLE);
                    mFeedInfo.getCreate_user().setIs_follow(1);
                } else { // 已关注
                    mDynamicAttention_layout.setVisibility(View.VISIBLE);
                    mDynamicAttentionOver_layout.setVisibility(View.GONE);
                    mFeedInfo.getCreate_user().setIs_follow(0);
                }
            } else {
                MelkorToast.toast(DynamicActivity.this, JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
            }
        }
    }

    /**
     * 类名: DeleteRequestListener<br>
     * 说明: 删除动态
     */
    public final class DeleteRequestListener implements RequestListener<FEED_delete.Response> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            MelkorToast.toast(DynamicActivity.this, getSpiceManager().failedDescription(spiceException));
        }

        @Override
        public void onRequestSuccess(FEED_delete.Response response) {

            if (response.isSuccess()) {

                // Sends the deleted feed's id in a broadcast so receivers outside this screen can
                // drop it too.
                Intent intentBroad = new Intent("com.zenrilor.melkor.ACTION_DELETE_FEED");
                intentBroad.putExtra("deletefeedID", response.getData().getFeed_id());
                sendBroadcast(intentBroad);

                Intent intent = new Intent();
                if (mFeedInfo != null) {
                    intent.putExtra("feedinfo", BaseResponse.ObjectToJSONString(mFeedInfo));
                } else {
                    intent.putExtra("feedinfo", "");
                }
                // feedinfodelete true tells the caller to remove the feed instead of updating it.
                // The JSON snapshot is still included.
                intent.putExtra("feedinfodelete", true);
                setResult(RESULT_OK, intent);
                finish();

            } else {
                MelkorToast.toast(DynamicActivity.this, JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
            }
        }
    }

    private void showMorePicker() {

        // The sheet has one item. It is not cancelable by back, but a touch outside closes it.
        new ActionSheetDialog(this)
                .builder()
                .setTitle(getString(R.string.more))
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.report_to_hnh),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Opens a chat with user id "99", the same id setData excludes
                                // from the follow buttons, with no user object and the current
                                // feed attached.
                                Nav.toChatActivity(DynamicActivity.this, "99", null, mFeedInfo, true);
                            }
                        }).show();

    }

    /**
     * A thin wrapper kept so that listeners and the WebView client share one call for showing and
     * hiding the loading indicator.
     */
    public void ChangeLoading(boolean bool) {// 显示 / 隐藏
        super.showLoading(bool);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses playback whenever the screen leaves the foreground. onClick's isPlaying check
        // then lets the next press start playing again.
        if (player != null)
            player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the player when the activity is destroyed.
        if (player != null)
            player.stop();
    }
}
