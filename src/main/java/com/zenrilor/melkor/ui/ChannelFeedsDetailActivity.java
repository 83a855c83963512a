/*
 * Shows one channel's feed timeline in a pull-to-refresh list, with a composer for posting text,
 * and pictures when the channel's feed type is image. onResume reads the channel id from the
 * intent and, when it changes, rebuilds the list, restores the saved draft and requests the
 * channel info and the first page. The channel info must arrive before a post can be sent, because
 * its feed type goes into the add request. Pages are fetched through one shared request field
 * whose keys come from the last stored page: startLoading for newer feeds, endLoading for older
 * ones. reFreshType tells the response listener whether to prepend, replace or append. A post
 * uploads any pictures first, then adds the feed and refreshes, and onDestroy saves the unsent
 * text and pictures under the channel id.
 */
package com.zenrilor.melkor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.BADGE_get_number;
import com.zenrilor.melkor.model.CHANNEL_info;
import com.zenrilor.melkor.model.FEED_TIMELINE_fetch_old;
import com.zenrilor.melkor.model.FEED_add;
import com.zenrilor.melkor.model.Feed;
import com.zenrilor.melkor.network.CHANNEL_info_Request;
import com.zenrilor.melkor.network.FEED_TIMELINE_fetch_old_Request;
import com.zenrilor.melkor.network.FEED_add_Request;
import com.zenrilor.melkor.ui.adapter.FeedsMainAdapter;
import com.zenrilor.melkor.ui.view.BadgeView;
import com.zenrilor.melkor.upload.MelkorUploader;
import com.zenrilor.melkor.upload.PhotoList;
import com.zenrilor.melkor.upload.UploadType;
import com.zenrilor.melkor.util.AnimDialogHelper;
import com.zenrilor.melkor.util.CheckHelper;
import com.zenrilor.melkor.util.MelkorToast;
import com.zenrilor.melkor.util.SharePreferenceUtil;
import com.zenrilor.melkor.util.UniversalImageloaderHelper;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.generic.TaskCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChannelFeedsDetailActivity extends MelkorSpiceActivity implements TextWatcher {


    /**
     * Request code for the picture picker started from the picture button; onActivityResult reads
     * its result under this code.
     */
    private static final int BACK_PICTRUE_RESULT = 1;
    @InjectView(R.id.backto_channel_feeds)
    TextView mBackto_channelFeeds_Button;
    @InjectView(R.id.channel_detail_title)
    TextView mChannelTitle_TextView;
    @InjectView(R.id.channel_detail_more_imgbt)
    ImageButton mChannelMore_ImageButton;
    @InjectView(R.id.channel_feeds_pull_refresh_list)
    PullToRefreshListView mChannelFeedsRefresh_PListView;
    @InjectView(R.id.publish_picture_img)
    ImageView mPublicPictur_ImageView;
    @InjectView(R.id.publish_msg_et)
    EditText mPublicMSG_EditText;
    @InjectView(R.id.publish_submit_btn)
    TextView mPublicSubmit_Button;
    @InjectView(R.id.loading_err_layout)
    LinearLayout mLoadingErr_layout;
    @InjectView(R.id.blank_tv)
    TextView mBlank_TextView;
    /**
     * Set only by a successful channel info response. Submit refuses to post while it is null, and
     * hidBadgeView reads its feed type.
     */
    CHANNEL_info.Response mCHANNEL_info_Response = null;
    FEED_add_Request FEED_add_requst;//发布人消息请求
    /**
     * The request that the next RequestFeedFetchOld sends; each caller replaces it first with the
     * keys it needs.
     */
    FEED_TIMELINE_fetch_old_Request feed_timeline_fetch_old_request_infos;
    /**
     * Last successful, non-empty page. While it is null, requests are built without start keys and
     * the loading spinner stays off.
     */
    FEED_TIMELINE_fetch_old.Response feed_timeline_fetch_old_response_infos;
    private FeedsMainAdapter mAdapter;
    private DisplayImageOptions mOptions;
    private LinkedList<Feed> mFeed_list;
    /**
     * 1 means a refresh from the top (first load, pull-down or after a post) and 2 a load of older
     * feeds. The fetch listener reads it to choose between prepending, replacing and appending.
     */
    private int reFreshType = 1;
    private SharePreferenceUtil mSharePref;
    private InputMethodManager imm;
    /**
     * 0 means no channel has been loaded yet, which makes onResume load on the next resume.
     */
    private int channelID = 0;
    private BadgeView mBadgeView = null;
    /**
     * Picture uris for the next post, also saved as the channel's draft. It is null right after a
     * successful post, so readers check for null as well as for an empty list.
     */
    private ArrayList<String> mPhotoBackPic;
    private MainActivity mainActivity;
    private String mSaveMessage = "";
    /**
     * Filesystem paths built from mPhotoBackPic for the uploader.
     */
    private ArrayList<String> up_pictrues;
    /**
     * Paging keys taken from feed responses: startLoading bounds the newer side of the listed
     * feeds and endLoading the older side. Both reset to 0 when the channel changes.
     */
    private long startLoading = 0;
    private long endLoading = 0;
    /**
     * Set once a load-more page reports no further key; it stops the last-item listener from
     * loading more.
     */
    private boolean isLastOld = false;
    /**
     * Guards against overlapping load-more requests. The fetch listener clears it on success or
     * failure, and so does the offline path.
     */
    private boolean isLoadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before anything touches them, and the composer gets this activity as its
        // text watcher so the submit colour follows the text. Loading data is left to onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_feeds_layout);
        ButterKnife.inject(this);
        mPublicMSG_EditText.addTextChangedListener(this);
        mSharePref = new SharePreferenceUtil(this);
        // This instance is used only to read and write the badge numbers after a refresh.
        mainActivity = new MainActivity();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mOptions = UniversalImageloaderHelper.getCirclePhotoOption();
    }

    /**
     * One handler for every bound clickable view, chosen by view id.
     */
    @OnClick({R.id.backto_channel_feeds, R.id.channel_detail_more_imgbt, R.id.publish_picture_img, R.id.publish_submit_btn, R.id.loading_err_layout,R.id.channel_top_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.channel_top_layout:
                // Tapping the top bar scrolls the list back to its first row.
                if (mChannelFeedsRefresh_PListView != null) {
                    mChannelFeedsRefresh_PListView.getRefreshableView().setSelection(0);
                }
                break;
            case R.id.backto_channel_feeds:
                finish();
                break;
            case R.id.channel_detail_more_imgbt: {
                Intent intent = new Intent();
                intent.setClass(this, ChannelIntrodeuceDetailActivity.class);
                intent.putExtra("ChannelIDKey", channelID);
                startActivity(intent);
                break;
            }
            case R.id.loading_err_layout:
                // Retry from the error panel. A request is built here only when none exists yet;
                // otherwise the last one is resent as it is.
                if (feed_timeline_fetch_old_request_infos == null) {
                    feed_timeline_fetch_old_request_infos = new FEED_TIMELINE_fetch_old_Request("user_inbox_new", 0, JohnUser.getSharedUser().getUserID());
                }
                mLoadingErr_layout.setVisibility(View.GONE);
                RequestFeedFetchOld();
                break;
            case R.id.publish_picture_img: {
                // Opens the picture picker by action and passes the current selection under
                // camera_selected. The result comes back to onActivityResult under
                // BACK_PICTRUE_RESULT.
                Intent picIntent = new Intent("com.zenrilor.melkor.pictrue");
                picIntent.putStringArrayListExtra("camera_selected", mPhotoBackPic);
                startActivityForResult(picIntent, BACK_PICTRUE_RESULT);
            }
            break;
            case R.id.publish_submit_btn: {
                // The keyboard is hidden first. content is captured as final because the upload
                // callback reads it later.
                imm.hideSoftInputFromWindow(mPublicMSG_EditText.getWindowToken(), 0);
                final String content = mPublicMSG_EditText.getText().toString();
                // Without channel info there is no feed type for the request, so the post is
                // refused with a toast.
                if (mCHANNEL_info_Response == null) {
                    MelkorToast.toast(this, mResources.getString(R.string.publish_channelinfo_err));
                    break;
                }
                // Nothing is sent when the text is only whitespace and no picture is selected.
                if ("".equals(content.trim()) && (mPhotoBackPic == null || mPhotoBackPic.size() <= 0)) {
                    break;
                }

                //图片发布成功后发表文字消息
                if (mPhotoBackPic != null && mPhotoBackPic.size() > 0) {
                    // The spinner is on from here. The login failure branch, the upload failure
                    // callback and the add listener are what turn it off.
                    ChangeLoading(true);
                    up_pictrues = new ArrayList<>();
                    for (String s : mPhotoBackPic) {
                        if (s.startsWith("file://")) {
                            s = s.substring("file://".length());
                        }
                        up_pictrues.add(s);
                    }
                    if (!CheckHelper.CheckNetAndHasLogin(this)) {
                        CheckHelper.ShowErrDialog(this);
                        ChangeLoading(false);
                        break;
                    }
                    MelkorUploader uploader = new MelkorUploader(getSpiceManager());
                    // The feed is added only from the upload's success callback, with the returned
                    // photo list in the request. On failure nothing is posted and the composer
                    // keeps its content.
                    uploader.upload(UploadType.feed_image, up_pictrues, new TaskCallback<PhotoList>() {
                        @Override
                        public void onSuccess(PhotoList photoList) {
                            FEED_add_requst = new FEED_add_Request(channelID, content, mCHANNEL_info_Response.getData().getFeed_type(), photoList, 0, 0, "");
                            RequestFeedAdd(FEED_add_requst);

                        }

                        @Override
                        public void onFailed(Exception e, int errCode, Object... objects) {
                            ChangeLoading(false);
                            MelkorToast.toast(ChannelFeedsDetailActivity.this, mResources.getString(R.string.publish_pictrue_err));
                        }
                    });
                    break;
                }
                // Text-only post: the same add request with no photo list.
                ChangeLoading(true);
                FEED_add_requst = new FEED_add_Request(channelID, content, mCHANNEL_info_Response.getData().getFeed_type(), null, 0, 0, "");
                RequestFeedAdd(FEED_add_requst);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that onResume, which reads getIntent, sees a changed channel id
        // and reloads.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data intent is ignored, so a cancelled picker leaves the current
        // selection as it was.
        if (data != null) {
            switch (requestCode) {
                case BACK_PICTRUE_RESULT: {
                    try {
                        // The selection is rebuilt from this result alone: a camera shot first,
                        // then the picked photos after it. Any break in this case leaves the
                        // switch and keeps whatever was added so far.
                        mPhotoBackPic = new ArrayList<String>();
                        String cameraPIC;
                        try {
                            cameraPIC = data.getStringExtra("cameraPictrue");
                        } catch (Exception e) {
                            hidBadgeView();
                            mPublicPictur_ImageView.setImageResource(R.drawable.issue_picture_selector);
                            e.printStackTrace();
                            break;
                        }
                        if (!EmptyChecker.isEmpty(cameraPIC)) {
                            // Shown and kept (also in the draft) as a file:// uri, which the image
                            // loader needs; the submit strips the scheme again.
                            String cameraURI = "file://" + cameraPIC;
                            ImageLoader.getInstance().displayImage(cameraURI, mPublicPictur_ImageView, mOptions);
                            mPublicSubmit_Button.setTextColor(mResources.getColor(R.color.orange_text_nor));
                            mPhotoBackPic.add(cameraURI);
                        }
                        List<String> PhotosURI;
                        try {
                            PhotosURI = (ArrayList<String>) data.getExtras().getSerializable("PhotosURI");
                        } catch (Exception e) {
                            hidBadgeView();
                            mPublicPictur_ImageView.setImageResource(R.drawable.issue_picture_selector);
                            if (EmptyChecker.isEmpty(mPublicMSG_EditText.getText().toString())) {
                                mPublicSubmit_Button.setTextColor(mResources.getColor(R.color.feeds_title_grey));
                            }
                            break;
                        }
                        if (PhotosURI == null || PhotosURI.size() <= 0) {
                            hidBadgeView();
                            // A camera shot alone keeps its preview.
                            if (mPhotoBackPic.size() == 0) {
                                mPublicPictur_ImageView.setImageResource(R.drawable.issue_picture_selector);
                                if (EmptyChecker.isEmpty(mPublicMSG_EditText.getText().toString())) {
                                    mPublicSubmit_Button.setTextColor(mResources.getColor(R.color.feeds_title_grey));
                                }
                            }
                            break;
                        }
                        // The badge counts only the picked photos and shows for two or more. A
                        // camera shot plus three picked photos gives a badge of 3 while
                        // mPhotoBackPic holds four entries, and the preview switches to the first
                        // picked photo.
                        if (mBadgeView != null && PhotosURI.size() != 1) {
                            mBadgeView.show();
                            mBadgeView.setText(String.valueOf(PhotosURI.size()));
                        } else {
                            hidBadgeView();
                        }
                        ImageLoader.getInstance().displayImage(PhotosURI.get(0), mPublicPictur_ImageView, mOptions);
                        mPublicSubmit_Button.setTextColor(mResources.getColor(R.color.orange_text_nor));
                        mPhotoBackPic.addAll(PhotosURI);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 10: {
                    try {
                        // Results under request code 10 carry feed changes that DataUpdate merges
                        // into the list. The merged list is reassigned, so it is handed back to
                        // the adapter.
                        mFeed_list = DataUpdate.FeedsListUpdate(mFeed_list, data);
                        mAdapter.notifiDataChange(mFeed_list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        int channelIDNew = 0;

        try {
            // A missing extra gives 0.
            channelIDNew = intent.getIntExtra("ChannelIDKey", 0);
        } catch (Exception e) {

        }


        // Reloads when no channel is loaded or the intent names another one. With no ChannelIDKey
        // extra both values are 0, so every resume reloads.
        if (channelID == 0 || channelIDNew != channelID) {

            // The saved draft is restored only when no pictures are selected, so a selection made
            // in this session is kept. Drafts are keyed by the new channel id, the same key
            // onDestroy saves under.
            if (mPhotoBackPic == null || mPhotoBackPic.size() == 0) {
                mPhotoBackPic = new ArrayList<String>();
                mSaveMessage = "";
                mPhotoBackPic = mSharePref.getCollectedPics(String.valueOf(channelIDNew));
                mSaveMessage = mSharePref.getMessage(String.valueOf(channelIDNew));
                if (mPhotoBackPic != null && mPhotoBackPic.size() > 0) {
                    if (mBadgeView == null) {
                        mBadgeView = new BadgeView(this, mPublicPictur_ImageView);
                        mBadgeView.setSize(12);
                        mBadgeView.hide(true);
                    }
                    // A single picture shows its preview without a count; two or more also put the
                    // count on the badge.
                    if (mPhotoBackPic.size() > 1) {
                        mBadgeView.setText(String.valueOf(mPhotoBackPic.size()));
                        mBadgeView.show();
                    }
                    ImageLoader.getInstance().displayImage(mPhotoBackPic.get(0), mPublicPictur_ImageView, mOptions);
                    mPublicSubmit_Button.setTextColor(mResources.getColor(R.color.orange_text_nor));
                }
                if (!EmptyChecker.isEmpty(mSaveMessage)) {
                    mPublicMSG_EditText.setText(mSaveMessage);
                    mPublicSubmit_Button.setTextColor(mResources.getColor(R.color.orange_text_nor));
                }
            }
            // initData builds a new list and adapter, which drops the previous channel's feeds.
            // channelID is updated only afterwards, and the paging keys are reset so that the
            // first response sets them again.
            initData();

            channelID = channelIDNew;
            startLoading = 0;
            endLoading = 0;
            isLastOld = false;

            CHANNEL_info_Request channel_Info_Request = new CHANNEL_info_Request(channelID);
            RequestChannelInfo(channel_Info_Request);

            // First-page request. Its listener finds the list empty and sets both paging keys from
            // the page.
            feed_timeline_fetch_old_request_infos = new FEED_TIMELINE_fetch_old_Request("channel_outbox_new", channelIDNew, 0);
            RequestFeedFetchOld();

        }
    }

    /**
     * Wires the pull-to-refresh callbacks, creates an empty feed list and a fresh adapter, and
     * sets the row click handlers. It runs on each channel change, so the listeners are replaced
     * each time.
     */
    private void initData() {

        mChannelFeedsRefresh_PListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down: with a stored page it fetches feeds newer than startLoading;
                // otherwise it fetches the first page again.
                reFreshType = 1;
                if (feed_timeline_fetch_old_response_infos != null && feed_timeline_fetch_old_response_infos.isSuccess()) {
                    feed_timeline_fetch_old_request_infos = new FEED_TIMELINE_fetch_old_Request("channel_outbox_new", channelID, startLoading, JohnUser.getSharedUser().getUserID());
                } else {
                    feed_timeline_fetch_old_request_infos = new FEED_TIMELINE_fetch_old_Request("channel_outbox_new", channelID, JohnUser.getSharedUser().getUserID());
                }
                RequestFeedFetchOld();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LoadingMoreFeeds();
            }
        });
        mChannelFeedsRefresh_PListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!isLastOld) {
                    LoadingMoreFeeds();
                }
            }
        });
        ListView actualListView = mChannelFeedsRefresh_PListView.getRefreshableView();
        mFeed_list = new LinkedList<Feed>();
        int mScreenWid = getWindowManager().getDefaultDisplay().getWidth();
        mAdapter = new FeedsMainAdapter(mFeed_list, this, mScreenWid, getSpiceManager(), FeedsMainAdapter.ContextType.channel_feeds);
        mAdapter.setOnFeedClickedListener(new FeedsMainAdapter.OnFeedClickedListener() {
            @Override
            public void onFeedClicked(Feed f) {
                // A click inside a feed's own views opens the same detail screen as a row click.
                Nav.ActivitytoDynamytic(ChannelFeedsDetailActivity.this,f.getFeed_id());
            }
        });
        actualListView.setAdapter(mAdapter);
        mChannelFeedsRefresh_PListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count the pull-to-refresh header row, so position 1 is adapter
                // item 0.
                IntentToDynamytic(position - 1);
            }
        });
        mChannelFeedsRefresh_PListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press offers to copy the feed's text, with the same one-row offset as a
                // click.
                AnimDialogHelper.showPopupCopy(ChannelFeedsDetailActivity.this, mAdapter.getItem(position - 1).getContent());
                return true;
            }
        });

    }

    /**
     * Loads older feeds below the list. Because the method is synchronized and checks the flag, a
     * second call while a request is pending returns at once.
     */
    public synchronized void LoadingMoreFeeds() {
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        reFreshType = 2;
        // Once a page has been stored, it asks for feeds older than endLoading; before that it
        // falls back to a first-page request.
        if (feed_timeline_fetch_old_response_infos != null && feed_timeline_fetch_old_response_infos.isSuccess()) {
            feed_timeline_fetch_old_request_infos = new FEED_TIMELINE_fetch_old_Request("channel_outbox_new", channelID, JohnUser.getSharedUser().getUserID(), endLoading);
        } else {
            feed_timeline_fetch_old_request_infos = new FEED_TIMELINE_fetch_old_Request("channel_outbox_new", channelID, JohnUser.getSharedUser().getUserID());
        }
        RequestFeedFetchOld();
    }

    /**
     * 跳转到动态详细页面
     *
     * @param position
     */
    public void IntentToDynamytic(int position) {
        // position is an adapter index; the list click handler converts from list positions before
        // calling this.
        Feed mFeed = mAdapter.getItem(position);
        Nav.ActivitytoDynamytic(ChannelFeedsDetailActivity.this,mFeed.getFeed_id());
    }

    /**
     * Superclass hook that takes an adapter position and opens the same feed detail.
     */
    @Override
    public void IntentTo(int position) {
        IntentToDynamytic(position);
    }

    /**
     * 请求频道信息
     *
     * @param channel_infoRequest
     */
    private void RequestChannelInfo(final CHANNEL_info_Request channel_infoRequest) {
        // When offline, no request is made: the error dialog shows, and the error panel shows too
        // if no page has been stored yet.
        try {
            if (!CheckHelper.isOpenNetwork(ChannelFeedsDetailActivity.this)) {
                CheckHelper.ShowErrDialog(ChannelFeedsDetailActivity.this);
                if (feed_timeline_fetch_old_response_infos == null) {
                    mLoadingErr_layout.setVisibility(View.VISIBLE);
                    mBlank_TextView.setText(getString(R.string.loading_err));
                }
                return;
            }
            // ChannelInfoRequestListener receives the outcome.
            getSpiceManager().execute(channel_infoRequest, channel_infoRequest.getCacheKey(), -1L, new ChannelInfoRequestListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求频道消息
     */
    public void RequestFeedFetchOld() {
        // Sends whatever feed_timeline_fetch_old_request_infos holds, so callers set it first.
        // When offline, the pull indicator closes after a second and isLoadingMore is cleared so
        // that a later scroll can try again.
        try {
            if (!CheckHelper.isOpenNetwork(ChannelFeedsDetailActivity.this)) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mChannelFeedsRefresh_PListView.onRefreshComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
                CheckHelper.ShowErrDialog(ChannelFeedsDetailActivity.this);
                isLoadingMore = false;
                return;
            }
            // The spinner is shown only once a page has been stored, so the first load runs
            // without it.
            if (feed_timeline_fetch_old_response_infos != null) {
                ChangeLoading(true);
            }
            getSpiceManager().execute(feed_timeline_fetch_old_request_infos, feed_timeline_fetch_old_request_infos.getCacheKey(), -1L, new FeedsFetchOldRequestListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加消息
     */
    private void RequestFeedAdd(FEED_add_Request mfeed_add_request) {
        try {
            // This is also reached from the upload callback, so network and login are checked
            // again before the add. On failure the spinner set in onClick is turned off.
            if (!CheckHelper.CheckNetAndHasLogin(this)) {
                CheckHelper.ShowErrDialog(ChannelFeedsDetailActivity.this);
                ChangeLoading(false);
                return;
            }
            getSpiceManager().execute(mfeed_add_request, mfeed_add_request.getCacheKey(), -1L, new FeedAddRequestListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the adapter's player while the screen is not in front.
        if (mAdapter != null && mAdapter.player.isPlaying()) {
            mAdapter.player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null&&mAdapter.player.isPlaying()){
            mAdapter.player.stop();
        }

        // Saves the composer's text and pictures as this channel's draft, which onResume reads
        // back under the same key. After a successful post, mPhotoBackPic is null at this point.
        mSharePref.setCollectedPics(String.valueOf(channelID), mPhotoBackPic);
        mSharePref.setMessage(String.valueOf(channelID), mPublicMSG_EditText.getText().toString());
        mPhotoBackPic = null;
        mSaveMessage = "";
    }

    /**
     * 设置加载过程显示
     *
     * @param b
     */
    public void ChangeLoading(boolean b) {
        super.showLoading(b);
    }

    /**
     * 隐藏badgeView
     */
    public void hidBadgeView() {
        // Acts only once channel info has loaded and the channel's feed type is image, the case in
        // which the channel info listener creates the badge.
        if ((mCHANNEL_info_Response != null) && (mCHANNEL_info_Response.getData().getFeed_type() == Feed.TYPE_IMAGE)) {
            mBadgeView.hide();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Submit turns orange as soon as there is text. Clearing the text turns it grey only when
        // the selection is an empty list, so selected pictures keep it orange; when mPhotoBackPic
        // is null the colour is left unchanged.
        if (s.length() > 0) {
            mPublicSubmit_Button.setTextColor(mResources.getColor(R.color.orange_text_nor));
        } else {
            if (mPhotoBackPic != null && mPhotoBackPic.size() == 0) {
                mPublicSubmit_Button.setTextColor(mResources.getColor(R.color.feeds_title_grey));
            }
        }
    }

    // hide the soft keyboard when touching outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press, the keyboard hides if the focused view is an EditText and the press lands
        // outside it. The event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev) && imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and then to onTouchEvent.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * Compares the touch point with the view's rectangle in the window. For example, an EditText
     * at (0, 1500) of size 1080x120 spans y 1500 to 1620, so a touch at y 800 is outside and the
     * method returns true. Points on the edges count as outside, and any view that is not an
     * EditText gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean isHide = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (!(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)) {
                isHide = true;
            }
        }
        return isHide;
    }

    /**
     * Receives the add-feed result. Both paths turn off the spinner started at submit.
     */
    public final class FeedAddRequestListener implements RequestListener<FEED_add.Response> {


        @Override
        public void onRequestFailure(SpiceException spiceException) {
            ChangeLoading(false);
            MelkorToast.toast(ChannelFeedsDetailActivity.this, getSpiceManager().failedDescription(spiceException));
        }

        @Override
        public void onRequestSuccess(FEED_add.Response feed_add_response) {
            ChangeLoading(false);
            // On success the composer is cleared, the picture selection is dropped and the badge
            // is emptied before the refresh.
            if (feed_add_response.isSuccess()) {
                mPublicPictur_ImageView.setImageResource(R.drawable.issue_picture_selector);
                mPublicMSG_EditText.setText(null);
                mPublicSubmit_Button.setTextColor(mResources.getColor(R.color.feeds_title_grey));
                mPhotoBackPic = null;
                if (mBadgeView != null) {
                    mBadgeView.setText("");
                    mBadgeView.hide();
                }
                reFreshType = 1;
                if(feed_timeline_fetch_old_response_infos != null&&feed_timeline_fetch_old_response_infos.isSuccess()){
                    // After posting, this fetches feeds newer than the newest listed (startLoading),
                    // so the new feed is prepended.
                    feed_timeline_fetch_old_request_infos = new FEED_TIMELINE_fetch_old_Request("channel_outbox_new", channelID, startLoading, JohnUser.getSharedUser().getUserID());
                }else {
                    feed_timeline_fetch_old_request_infos = new FEED_TIMELINE_fetch_old_Request("channel_outbox_new", channelID, JohnUser.getSharedUser().getUserID());
                }
                RequestFeedFetchOld();
            } else {
                // A failed status is turned into prompt text by the shared user, and the composer
                // keeps its content.
                MelkorToast.toast(ChannelFeedsDetailActivity.this, JohnUser.getSharedUser().safeFindPrompt(feed_add_response.getStatus()));
            }
        }
    }

    /**
     * Merges each fetched page into mFeed_list according to reFreshType and the page's flags, then
     * updates the paging keys, the empty panel and the channel's badge count.
     */
    public final class FeedsFetchOldRequestListener implements RequestListener<FEED_TIMELINE_fetch_old.Response> {


        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Clearing isLoadingMore lets another load-more start.
            mChannelFeedsRefresh_PListView.onRefreshComplete();
            MelkorToast.toast(ChannelFeedsDetailActivity.this, getSpiceManager().failedDescription(spiceException));
            ChangeLoading(false);
            isLoadingMore = false;
        }

        @Override
        public void onRequestSuccess(FEED_TIMELINE_fetch_old.Response response) {
            ChangeLoading(false);
            isLoadingMore = false;
            // The empty panel shows only when the list held nothing and the page is empty too. Its
            // text comes from the shared config key empty_news, or from loading_nodata when that
            // is empty.
            if (mFeed_list == null || mFeed_list.size() == 0) {
                if (response.getData() == null || response.getData().getList() == null || response.getData().getList().size() <= 0) {
                    String errInfo = JohnUser.getSharedUser().safeFindConfigBase("empty_news");
                    if (EmptyChecker.isEmpty(errInfo)){
                        errInfo = getString(R.string.loading_nodata);
                    }
                    mLoadingErr_layout.setVisibility(View.VISIBLE);
                    mBlank_TextView.setText(errInfo);
                } else {
                    mLoadingErr_layout.setVisibility(View.GONE);
                }
            } else {
                mLoadingErr_layout.setVisibility(View.GONE);
            }
            // A successful but empty page only shows a toast and leaves the keys and the stored
            // page as they were.
            if (response.isSuccess()) {
                if (response.getData().getList().size() > 0) {
                    feed_timeline_fetch_old_response_infos = response;
                    // Read before the merge, which may start a load-more (type 2).
                    boolean refreshed = reFreshType == 1;
                    if (mFeed_list == null || mFeed_list.size() == 0) {
                        // First page: both keys come straight from it.
                        startLoading = response.getData().getPrev_start_key();
                        endLoading = response.getData().getNext_start_key();
                        mFeed_list.addAll(response.getData().getList());
                    } else {
                        if (reFreshType == 1) {
                            // is_end_full of 0 takes the replace branch. The new list object
                            // reaches the adapter only through notifiDataChange below, and with
                            // fewer than 10 feeds the follow-up load switches reFreshType to 2.
                            if (response.getData().getIs_end_full() == 0) {
                                // replace the list with the fresh page
                                mFeed_list = new LinkedList<Feed>();
                                mFeed_list.addAll(response.getData().getList());
                                startLoading = response.getData().getPrev_start_key();
                                endLoading = response.getData().getNext_start_key();
                                if (response.getData().getList().size() < 10) {
                                    //Load More ...
                                    LoadingMoreFeeds();
                                }
                            } else {
                                // startLoading only grows: with startLoading at 900 and
                                // prev_start_key at 950 it becomes 950, while 850 would leave it
                                // at 900.
                                startLoading = Math.max(response.getData().getPrev_start_key(), startLoading);
                                // prepend the newer feeds, keeping their order
                                for (int i = response.getData().getList().size() - 1; i >= 0; i--) {
                                    mFeed_list.addFirst(response.getData().getList().get(i));
                                }
                            }
                        } else {
                            // A next_start_key of 0 marks the end of older feeds. That page's
                            // items are appended too.
                            if (response.getData().getNext_start_key() != 0) {
                                // endLoading only shrinks: 500 and a next key of 380 give 380.
                                endLoading = Math.min(response.getData().getNext_start_key(), endLoading);
                            } else {
                                isLastOld = true;
                            }
                            for (int i = 0; i < response.getData().getList().size(); i++) {
                                mFeed_list.addLast(response.getData().getList().get(i));
                            }
                        }
                    }
                    // After a refresh, the channel's unread count in the badge map is set to 0 if
                    // the map already has this channel's key, and the map is handed back.
                    if (refreshed) {
                        BADGE_get_number mBadgeNumber = mainActivity.getBadgeNumber();
                        String key = String.valueOf(channelID);
                        if (mBadgeNumber != null && mBadgeNumber.getChannel_outbox_badge_number() != null
                                && mBadgeNumber.getChannel_outbox_badge_number().containsKey(key)) {
                            mBadgeNumber.getChannel_outbox_badge_number().put(key, 0);
                        }
                        mainActivity.setBadgeNumber(mBadgeNumber);
                    }
                    mAdapter.notifiDataChange(mFeed_list);
                } else {
                    MelkorToast.toast(ChannelFeedsDetailActivity.this, mResources.getString(R.string.pull_refresh_nothing));
                }
            } else {
                MelkorToast.toast(ChannelFeedsDetailActivity.this, JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
            }
            // Call onRefreshComplete when the list has been refreshed.
            Handler handler = new Handler();
            // The pull indicator closes after half a second on every success callback, including
            // failed statuses.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mChannelFeedsRefresh_PListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    /**
     * Applies the channel's name, composer hint and feed type to the screen, and keeps the
     * response for posting.
     */
    public final class ChannelInfoRequestListener implements RequestListener<CHANNEL_info.Response> {


        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The error panel shows only if no feed page has been stored; otherwise the loaded
            // feeds stay visible.
            if (feed_timeline_fetch_old_response_infos == null) {
                mLoadingErr_layout.setVisibility(View.VISIBLE);
                mBlank_TextView.setText(getString(R.string.loading_err));
            }
            MelkorToast.toast(ChannelFeedsDetailActivity.this, getSpiceManager().failedDescription(spiceException));
        }

        @Override
        public void onRequestSuccess(CHANNEL_info.Response channel_Info_Response) {
            if (channel_Info_Response.isSuccess()) {
                mCHANNEL_info_Response = channel_Info_Response;
                if (mAdapter != null) {
                    mAdapter.setChannelInfoResponse(mCHANNEL_info_Response);
                }
                mChannelTitle_TextView.setText("" + channel_Info_Response.getData().getChannel_name());
                mPublicMSG_EditText.setHint("" + channel_Info_Response.getData().getPlaceholder_text());
                // Only image channels show the picture button. The badge is created hidden here
                // unless onResume already created one for a restored draft.
                if (channel_Info_Response.getData().getFeed_type() == Feed.TYPE_IMAGE) {
                    mPublicPictur_ImageView.setVisibility(View.VISIBLE);
                    if (mBadgeView == null) {
                        mBadgeView = new BadgeView(ChannelFeedsDetailActivity.this, mPublicPictur_ImageView);
                        mBadgeView.setSize(12);
                        mBadgeView.hide(true);
                    }
                } else {
                    mPublicPictur_ImageView.setVisibility(View.GONE);
                }
            } else {

                MelkorToast.toast(ChannelFeedsDetailActivity.this, JohnUser.getSharedUser().safeFindPrompt(channel_Info_Response.getStatus()));
            }
        }
    }
}
