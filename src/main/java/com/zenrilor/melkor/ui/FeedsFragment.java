/*
 * Shows the user's inbox feed timeline in a pull-to-refresh list and pages through it with one
 * request type and two cursor keys. Pull-down and RequestMoreFeed ask for newer items; pull-up and
 * reaching the last row ask for older ones. Every path ends in RequestFeedFetchOld, whose listener
 * prepends or appends the results and updates startLoading, endLoading and isLastOld. The stored
 * last successful response decides whether the cursors are used and whether the error layout
 * appears. Tapping a picture in a feed opens a full-screen pager overlay built from PhotoViews.
 */
package com.zenrilor.melkor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrilor.hxchat.widget.photoview.PhotoViewAttacher;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.BADGE_get_number;
import com.zenrilor.melkor.model.FEED_TIMELINE_fetch_old;
import com.zenrilor.melkor.model.Feed;
import com.zenrilor.melkor.network.FEED_TIMELINE_fetch_old_Request;
import com.zenrilor.melkor.ui.adapter.FeedsMainAdapter;
import com.zenrilor.melkor.ui.view.photoview.HackyViewPager;
import com.zenrilor.melkor.ui.view.photoview.PhotoView;
import com.zenrilor.melkor.util.AnimDialogHelper;
import com.zenrilor.melkor.util.CheckHelper;
import com.zenrilor.melkor.util.MelkorToast;
import com.zenrilor.orc.john.model.JohnUser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.LinkedList;

public class FeedsFragment extends MelkorSpiceFragment {

    @InjectView(R.id.feeds_pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;

    @InjectView(R.id.feeds_pitrue_layout)
    LinearLayout mFeedsPictrue_layout;

    @InjectView(R.id.feeds_pitrue_viewpager)
    HackyViewPager mFeedsPictrue_viewpager;

    @InjectView(R.id.loading_err_layout)
    LinearLayout mLoadingErr_layout;

    private FeedsMainAdapter mAdapter;
    /**
     * The adapter's backing list; several paths replace it with a new list and pass that list to
     * the adapter through notifiDataChange.
     */
    private LinkedList<Feed> mFeed_list;
    /**
     * 1 means the next request fetches newer feeds (prepend), 2 means older feeds (append); each
     * request's listener keeps the value it was made with to decide where results go.
     */
    private int reFreshType = 1;
    private ScalePagerAdapter scalePagerAdapter;
    private ArrayList<View> picViews = new ArrayList<View>();
    /**
     * The host activity, captured in onCreateView; several paths cast it to MainActivity, so the
     * fragment needs that activity as its host.
     */
    private Context currActivity;
    /**
     * Newest cursor: the prev key of the first page or of the latest newer-page response, used by
     * newer-page requests once a response has succeeded.
     */
    private long startLoading = 0;
    /**
     * Oldest cursor: the last non-zero next key seen, used by LoadingMoreFeeds to ask for older
     * items.
     */
    private long endLoading = 0;
    /**
     * Set when a response reports a next key of 0, meaning no older page remains; it stops the
     * last-row listener from loading more, and only the forced reload clears it.
     */
    private boolean isLastOld = false;
    /**
     * Guards against starting a second older-page request while one is still running; cleared on
     * success, on failure and on the no-network path.
     */
    private boolean isLoadingMore = false;

    /**
     * The most recent request; the retry on the error layout sends it again unchanged.
     */
    FEED_TIMELINE_fetch_old_Request mFetch_old_request_infos;
    /**
     * The last successful response that carried at least one item. Null means nothing has loaded
     * yet, which triggers the fetch in onResume, lets the error layout appear and makes requests
     * fall back to the first page.
     */
    FEED_TIMELINE_fetch_old.Response mFetch_old_response_infos;

    public FeedsMainAdapter getmAdapter() {
        return mAdapter;
    }

    //移除指定ID的动态并刷新列表
    public void DeleteFeedInfo(long feedID){
        if (mFeed_list != null){
            for (Feed feed:mFeed_list){
                if (feed.getFeed_id() == feedID){
                    mFeed_list.remove(feed);
                    // Stopping right after the removal is required, because continuing the
                    // for-each over the modified LinkedList would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
            mAdapter.notifiDataChange(mFeed_list);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is built and nothing is
        // injected or initialised.
        if (container == null) {
            return null;
        } else {
            currActivity = getActivity();
            LayoutInflater inflater_layout = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater_layout.inflate(R.layout.fragment_feeds, container, false);
            ButterKnife.inject(this, v);
            // initData uses the injected views and currActivity, so it must run after both are
            // set.
            initData();
            return v;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only while nothing has loaded successfully, so returning to the fragment does
        // not refetch; the default reFreshType of 1 also clears the inbox badge on success.
        if (mFetch_old_response_infos == null) {
            ChangeLoading(true);
            mFetch_old_request_infos = new FEED_TIMELINE_fetch_old_Request("user_inbox_new",
                    0, JohnUser.getSharedUser().getUserID());
            RequestFeedFetchOld(mFetch_old_request_infos);
        }
    }

    @OnClick({R.id.loading_err_layout, R.id.feeds_top_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_err_layout:
                // The retry sends the last request again, so a failed pull-up retries the same
                // older page; a first-page request is built only if no request was ever made.
                if (mFetch_old_request_infos == null) {
                    mFetch_old_request_infos = new FEED_TIMELINE_fetch_old_Request("user_inbox_new",
                            0, JohnUser.getSharedUser().getUserID());
                }
                mLoadingErr_layout.setVisibility(View.GONE);
                RequestFeedFetchOld(mFetch_old_request_infos);
                break;
            case R.id.feeds_top_layout:
                if (mPullRefreshListView != null) {
                    mPullRefreshListView.getRefreshableView().setSelection(0);
                }
                break;
        }
    }

    private void initData() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Set before the request is built, so the listener made for it captures 1 and
                // prepends.
                reFreshType = 1;
                // Without a successful response there is no usable cursor, so the first page is
                // requested instead.
                if (mFetch_old_response_infos != null && mFetch_old_response_infos.isSuccess()) {
                    mFetch_old_request_infos = new FEED_TIMELINE_fetch_old_Request("user_inbox_new",
                            0, startLoading, JohnUser.getSharedUser().getUserID());
                } else {
                    mFetch_old_request_infos = new FEED_TIMELINE_fetch_old_Request("user_inbox_new",
                            0, JohnUser.getSharedUser().getUserID());
                }
                RequestFeedFetchOld(mFetch_old_request_infos);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Unlike the last-row listener, pull-up loads more even after isLastOld is set.
                LoadingMoreFeeds();
            }
        });

        /**
         * 滑动到最后一项时加载更多
         */
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                /**
                 * 调用网络请求,还未到最老
                 */
                if (!isLastOld) {
                    LoadingMoreFeeds();
                }
            }
        });
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        mFeed_list = new LinkedList<Feed>();
        // This cast needs MainActivity as the host and throws ClassCastException under any other
        // activity.
        int mScreenWid = ((MainActivity) currActivity).getScreenWid();
        mAdapter = new FeedsMainAdapter(mFeed_list, currActivity, mScreenWid,
                getSpiceManager(), FeedsMainAdapter.ContextType.others);
        actualListView.setAdapter(mAdapter);
        mAdapter.setOnFeedClickedListener(new FeedsMainAdapter.OnFeedClickedListener() {
            @Override
            public void onFeedClicked(Feed feed) {
                // Clicks inside a feed row and clicks on the row itself both open the same detail
                // screen by feed ID.
                Nav.FragmenttoDynamytic(FeedsFragment.this, feed.getFeed_id());
            }
        });
        mAdapter.setOnPictureClickedListener(new FeedsMainAdapter.OnPictureClickedListener() {
            @Override
            public void onPictureClicked(ArrayList<String> pictures, int position) {
                // A picture tap in a row opens the overlay at the index of the tapped picture.
                setPictrueViewPager(pictures, position);
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                /**
                 * 列表位置减1后对应适配器中的条目
                 */
                IntentToDynamytic(position - 1);
            }
        });

        mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, final View view, int position, long l) {
                /**
                 *  弹出复制内容的弹窗
                 */
                AnimDialogHelper.showPopupCopy(currActivity, mAdapter.getItem(position -1).getContent());
                // Returning true consumes the long press, so it is not also handled as a click.
                return true;
            }
        });
        // Both cursors start at 0 for each newly created view.
        startLoading = 0;
        endLoading = 0;
    }

    /**
     * 动态详情跳转的重复逻辑
     *
     * @param position
     */
    public void IntentToDynamytic(int position) {
        Feed mFeed = mAdapter.getItem(position);
        if (mFeed != null) {
            Nav.FragmenttoDynamytic(this, mFeed.getFeed_id());
        }
    }

    /**
     * 加载更多
     */
    public synchronized void LoadingMoreFeeds() {
        // A call made while an older-page request is still running returns without doing anything.
        if (!isLoadingMore) {
            isLoadingMore = true;
            reFreshType = 2;
            if (mFetch_old_response_infos != null && mFetch_old_response_infos.isSuccess()) {
                // After a successful response the request continues from endLoading; otherwise the
                // first page is asked for, and the listener appends it, or takes both cursors from
                // it if the list is empty.
                mFetch_old_request_infos = new FEED_TIMELINE_fetch_old_Request("user_inbox_new",
                        0, JohnUser.getSharedUser().getUserID(), endLoading);
            } else {
                mFetch_old_request_infos = new FEED_TIMELINE_fetch_old_Request("user_inbox_new",
                        0, JohnUser.getSharedUser().getUserID());
            }
            RequestFeedFetchOld(mFetch_old_request_infos);
        }
    }

    /**
     * 强制刷新
     */
    public synchronized void LoginStateChangeLoadingNewFeeds() {
        // Dropping the stored response and the old list makes the next success treat the fresh
        // first page as a new list and reset both cursors from it.
        mFetch_old_response_infos = null;
        isLastOld = false;
        mFeed_list = new LinkedList<Feed>();
        mAdapter.notifiDataChange(mFeed_list);
        mFetch_old_request_infos = new FEED_TIMELINE_fetch_old_Request("user_inbox_new",
                0, JohnUser.getSharedUser().getUserID());
        RequestFeedFetchOld(mFetch_old_request_infos);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new pager adapter is made on each start, over the current picture views.
        scalePagerAdapter = new ScalePagerAdapter(picViews);
        mFeedsPictrue_viewpager.setAdapter(scalePagerAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {//此处为动态回馈
            // If the update throws, the exception is printed and mFeed_list keeps its old value.
            try {
                mFeed_list = DataUpdate.FeedsListUpdate(mFeed_list, data);
                mAdapter.notifiDataChange(mFeed_list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 回到顶部并请求最新动态
     */
    public synchronized void RequestMoreFeed() {
        // Does nothing before the views are injected or after they are reset.
        if (mPullRefreshListView != null) {
            mPullRefreshListView.getRefreshableView().setSelection(0);
            // Sends the same newer-page request as pull-down, started from outside the list.
            reFreshType = 1;
            if (mFetch_old_response_infos != null && mFetch_old_response_infos.isSuccess()) {
                mFetch_old_request_infos = new FEED_TIMELINE_fetch_old_Request("user_inbox_new",
                        0, startLoading, JohnUser.getSharedUser().getUserID());
            } else {
                mFetch_old_request_infos = new FEED_TIMELINE_fetch_old_Request("user_inbox_new",
                        0, JohnUser.getSharedUser().getUserID());
            }
            RequestFeedFetchOld(mFetch_old_request_infos);
        }
    }

    /**
     * The parameter shadows the field of the same name; the request passed in is the one executed.
     */
    public void RequestFeedFetchOld(FEED_TIMELINE_fetch_old_Request mFetch_old_request_infos) {
        try {
            // Without a network no request is made, and the state that a failure would reset is
            // reset here instead.
            if (!CheckHelper.isOpenNetwork(currActivity)) {
                // The pull-to-refresh indicator is closed after a 1000 ms delay, inside a try, so
                // a failure there is only printed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mPullRefreshListView.onRefreshComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
                CheckHelper.ShowErrDialog(currActivity);
                ChangeLoading(false);
                isLoadingMore = false;
                // The error layout appears only when nothing has loaded yet; with a feed on
                // screen, the dialog alone reports the problem.
                if (mFetch_old_response_infos == null) {
                    mLoadingErr_layout.setVisibility(View.VISIBLE);
                }
            } else {
                // Runs the request through the fragment's spice manager with the request's cache
                // key and a new listener, which captures the current reFreshType.
                getSpiceManager().execute(mFetch_old_request_infos,
                        mFetch_old_request_infos.getCacheKey(), -1L, new FeedsFetchOldRequestListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh listener is built for each request in RequestFeedFetchOld; its callbacks update the
     * fragment's list, cursors and loading state.
     */
    public final class FeedsFetchOldRequestListener implements RequestListener<FEED_TIMELINE_fetch_old.Response> {

        private final int reFreshType = FeedsFragment.this.reFreshType;

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // On failure the error layout appears only if nothing has loaded yet, and the toast
            // text comes from the spice manager.
            if (mFetch_old_response_infos == null) {
                mLoadingErr_layout.setVisibility(View.VISIBLE);
            }
            ChangeLoading(false);
            isLoadingMore = false;
            // Unlike the success path, the refresh indicator is closed at once.
            mPullRefreshListView.onRefreshComplete();
            MelkorToast.toast(currActivity,
                    getSpiceManager().failedDescription(spiceException));
        }

        @Override
        public void onRequestSuccess(FEED_TIMELINE_fetch_old.Response response) {
            isLoadingMore = false;
            ChangeLoading(false);
            // A response that is not successful leaves the list, the cursors and the stored
            // response untouched and shows the prompt for its status.
            if (response.isSuccess()) {
                // A missing or empty item list also leaves everything as it is, apart from a toast
                // saying there is nothing new.
                if (response.getData() != null &&
                        response.getData().getList() != null &&
                        response.getData().getList().size() > 0) {
                    // Only responses with items are stored, so the stored response is always a
                    // successful one, which later requests check before using the cursors.
                    mFetch_old_response_infos = response;
                    if (mFeed_list == null) {
                        mFeed_list = new LinkedList<Feed>();
                    }
                    // The list is never null here, being made just above; an empty list takes both
                    // keys from this response.
                    if (mFeed_list == null || mFeed_list.size() == 0) {
                        // First page: both cursors come from this response. For example, prev key
                        // 500 and next key 480 give startLoading 500, endLoading 480 and isLastOld
                        // false; a next key of 0 would set isLastOld at once.
                        mFeed_list.addAll(response.getData().getList());
                        startLoading = response.getData().getPrev_start_key();
                        endLoading = response.getData().getNext_start_key();
                        isLastOld = endLoading == 0;
                    } else {
                        if (reFreshType == 1) {
                            startLoading = response.getData().getPrev_start_key();
                            // Walking the new items backwards with addFirst keeps their order: [a,
                            // b, c] placed ahead of [x, y] gives [a, b, c, x, y]. endLoading is
                            // left unchanged.
                            for (int i = (response.getData().getList().size() - 1); i >= 0; i--) {
                                mFeed_list.addFirst(response.getData().getList().get(i));
                            }
                        } else {
                            // A next key of 0 marks the oldest page; its items are appended once (a
                            // pull-up asks for that page again) and no further older pages are
                            // requested.
                            if (response.getData().getNext_start_key() != 0 || !isLastOld) {
                                for (int i = 0; i < response.getData().getList().size(); i++) {
                                    mFeed_list.addLast(response.getData().getList().get(i));
                                }
                            }
                            if (response.getData().getNext_start_key() != 0) {
                                endLoading = response.getData().getNext_start_key();
                            } else {
                                isLastOld = true;
                            }
                        }
                    }
                    // The adapter is given the same list object, whether it was just created or
                    // already existed.
                    mAdapter.notifiDataChange(mFeed_list);
                } else {
                    MelkorToast.toast(currActivity, currActivity.getResources().getString(R.string.pull_refresh_nothing));
                }

                /**
                 * badge_number
                 */
                if (reFreshType == 1){
                    // Only newer-page results clear the inbox badge. The badge object, possibly
                    // null, is written back to MainActivity before its selection is refreshed and
                    // a new count is requested.
                    BADGE_get_number mBadgeNumber = ((MainActivity)currActivity).getBadgeNumber();
                    if (mBadgeNumber != null){
                        mBadgeNumber.setUser_inbox_badge_number(0);
                    }
                    ((MainActivity)currActivity).setBadgeNumber(mBadgeNumber);
                    ((MainActivity)currActivity).reFreshSelection();
                    ((MainActivity)currActivity).RequestBadgeNumber();
                }
            } else {
                MelkorToast.toast(currActivity,
                        JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
            }
            // The refresh indicator closes 500 ms after every success, whatever the response
            // status.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the four injected view fields through the injector's reset.
        ButterKnife.reset(this);
    }

    /**
     * 初始化图片浏览ViewPager并显示
     *
     * @param pictrues
     * @param position
     */
    public void setPictrueViewPager(ArrayList<String> pictrues, int position) {
        // Each call builds a new list of views, which replaces the old one both in this field and
        // in the pager adapter.
        picViews = new ArrayList<View>();
        for (int i = 0; i < pictrues.size(); i++) {
            final PhotoView pictrueView = new PhotoView(currActivity);
            // A tap on the picture closes the overlay.
            pictrueView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    mFeedsPictrue_layout.setVisibility(View.GONE);
                }
            });
            // Images load asynchronously; a failed load shows the pictures_no drawable instead.
            ImageLoader.getInstance().loadImage(pictrues.get(i), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    pictrueView.setImageResource(R.drawable.pictures_no);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Full size, in the pager's own params: the page is already in the pager,
                    // which cannot measure a child with other params.
                    pictrueView.setLayoutParams(new ViewPager.LayoutParams());
                    pictrueView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            picViews.add(pictrueView);
        }

        // The adapter gets the new views first, so that setCurrentItem can reach the tapped index,
        // for example position 3 of 5.
        scalePagerAdapter.NotifyDataChange(picViews);
        // Passing false jumps straight to the page with no scroll animation.
        mFeedsPictrue_viewpager.setCurrentItem(position, false);
        Animation anim = AnimationUtils.loadAnimation(currActivity, R.anim.popin);
        mFeedsPictrue_layout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFeedsPictrue_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Each page is one of the prepared views: the view is added to the pager when instantiated and
     * serves as its own key, so isViewFromObject compares by identity.
     */
    class ScalePagerAdapter extends PagerAdapter {

        private ArrayList<View> views;

        public ScalePagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        /**
         * Swaps in a new list and tells the pager that the page count may have changed.
         */
        public void NotifyDataChange(ArrayList<View> views) {
            this.views = views;
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added; the view stays in the list for later
            // use.
            container.removeView((View) object);
        }
    }

    /**
     * Spice中修改Loading方法
     *
     * @param isLoading
     */
    public void ChangeLoading(boolean isLoading) {
        // Delegates to the base fragment's showLoading; callers turn it on before the first load
        // and off on success, on failure and on the no-network path.
        super.showLoading(isLoading);
    }

}
