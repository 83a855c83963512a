/*
 * Shows a paged, pull-to-refresh list of users, either followed users or followers, chosen by an
 * intent extra. onCreate wires the list and starts with a pull-down that fetches page 1 and
 * replaces userList. Later pages are fetched by page number and appended. The pull handlers share
 * autoLoadMoreListener's loading flag and skip starting a request while it is set. The adapter
 * displays userList itself, so every change must be followed by notifyDataSetChanged.
 */
package com.zenrilor.melkor.ui.me;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrilor.melkor.Constants;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.USER_FOLLOW_list_follow;
import com.zenrilor.melkor.model.UserFans;
import com.zenrilor.melkor.network.USER_FOLLOW_list_follow_Request;
import com.zenrilor.melkor.ui.adapter.UserFansAdapter;
import com.zenrilor.melkor.ui.view.MelkorCustomTitleActivity;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.UiTaskListener;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.UIUtil;
import com.octo.android.robospice.SpiceManager;

import java.util.ArrayList;
import java.util.List;

public class MeUsersActivity extends MelkorCustomTitleActivity implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2 {

    public static final String KEY_USER_TYPE = "userType";
    public static final int USER_TYPE_FOLLOW = 1;
    public static final int USER_TYPE_FOLLOWER = 2;

    private MyUserAdapter adapter;
    /**
     * Null until the first pull-down response supplies it; after that it is sent with every page
     * request, and only pull-down replaces it.
     */
    private String pageTime;
    /**
     * Page number for the next append; each successful response sets it to the returned page_no +
     * 1.
     */
    private int nextPageIndex = 1;
    /**
     * The adapter keeps this same list, so handlers change it in place; assigning a new list would
     * leave the adapter showing stale data.
     */
    private ArrayList<UserFans> userList = new ArrayList<UserFans>();
    /**
     * 1 for followers, 0 for followed users; sent as the first argument of every list request.
     */
    private int list_follower;

    @InjectView(R.id.pull_view)
    PullToRefreshListView pullView;

    @InjectView(R.id.empty_view)
    TextView empty_view;

    /**
     * Sends scroll-triggered load-more through onPullUpToRefresh so it uses the same loading guard
     * and page counter as a manual pull-up.
     */
    private AutoLoadMoreListener autoLoadMoreListener = new AutoLoadMoreListener() {
        @Override
        public void loadingMore() {
            onPullUpToRefresh(pullView);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_users);

        initConfigs();
        adapter = new MyUserAdapter(userList, getMelkorSpiceMgr());
        ListView listView = pullView.getRefreshableView();
        // With the empty view attached, the empty_view text shows whenever userList has no items.
        listView.setEmptyView(findViewById(R.id.empty_view));
        listView.setAdapter(adapter);
        listView.setOnScrollListener(autoLoadMoreListener);
        pullView.setOnRefreshListener(this);
        empty_view.setText(JohnUser.getSharedUser().safeFindConfigBase("empty_fans"));
        // The first load goes through the pull-down path, so it also resets pageTime, the page
        // counter and the no-more flag.
        showLoading(true);
        onPullDownToRefresh(pullView);
    }

    private void initConfigs() {
        // An extra of 2 gives 1 and the my_fans title; a missing extra defaults to 1 and gives 0,
        // as does any other value such as 3.
        list_follower = getIntent().getIntExtra(KEY_USER_TYPE, USER_TYPE_FOLLOW) == USER_TYPE_FOLLOWER ? 1 : 0;
        setTitle(list_follower == 1 ? R.string.my_fans : R.string.my_follow);
    }



    @Override
    public void showLoading(boolean showLoading) {
        super.showLoading(showLoading);
        // Only hiding the indicator also ends the pull animation, after
        // PULL2REFRESH_COMPLETE_DELAY; exceptions from that call are printed, not thrown.
        if (!showLoading) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        pullView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, Constants.PULL2REFRESH_COMPLETE_DELAY);
        }
    }

    @Override
    public synchronized void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A request is already running (pull-down or pull-up), so this pull does nothing.
        if (!autoLoadMoreListener.isLoading()) {
            autoLoadMoreListener.setLoading(true);
            // Always asks for page 1 with the current pageTime, so a refresh restarts paging.
            getMelkorSpiceMgr().execute(new USER_FOLLOW_list_follow_Request(list_follower, 1, pageTime), new UiTaskListener<USER_FOLLOW_list_follow.Response>(this, this) {
                @Override
                protected void onResponseCorrect(USER_FOLLOW_list_follow.Response response) {
                    USER_FOLLOW_list_follow response_data = response.getData();
                    // For example, a response with page_no 1 makes the next pull-up request page
                    // 2.
                    nextPageIndex = response_data.getPage_no() + 1;
                    pageTime = response_data.getPage_time();
                    // Clears before adding so a refresh replaces the list rather than appending
                    // duplicates.
                    userList.clear();
                    if (EmptyChecker.isNotEmpty(response_data.getList())) {
                        userList.addAll(response_data.getList());
                        autoLoadMoreListener.setNoMoreContent(false);
                    } else {
                        // An empty first page also marks that there is nothing more to load.
                        autoLoadMoreListener.setNoMoreContent(true);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                protected void onRequestFinished() {
                    super.onRequestFinished();
                    // Clearing the flag here lets the next pull or auto-load start a request.
                    autoLoadMoreListener.setLoading(false);
                }
            });
        }
    }

    @Override
    public synchronized void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (!autoLoadMoreListener.isLoading()) {
            autoLoadMoreListener.setLoading(true);
            // Requests the next page with the pageTime kept from the last refresh.
            getMelkorSpiceMgr().execute(new USER_FOLLOW_list_follow_Request(list_follower, nextPageIndex, pageTime), new UiTaskListener<USER_FOLLOW_list_follow.Response>(this, this) {
                @Override
                protected void onResponseCorrect(USER_FOLLOW_list_follow.Response response) {
                    USER_FOLLOW_list_follow response_data = response.getData();
                    nextPageIndex = response_data.getPage_no() + 1;
                    if (EmptyChecker.isNotEmpty(response_data.getList())) {
                        userList.addAll(response_data.getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page stops further auto-loading and tells the user there is no
                        // more.
                        autoLoadMoreListener.setNoMoreContent(true);
                        UIUtil.toastShort(R.string.msg_no_more);
                    }
                }

                @Override
                protected void onRequestFinished() {
                    super.onRequestFinished();
                    autoLoadMoreListener.setLoading(false);
                }
            });
        }
    }

    @Override
    public void onLastItemVisible() {
        // Appends the next page like pull-up, but does not read or set the loading flag or the
        // no-more flag.
        getMelkorSpiceMgr().execute(new USER_FOLLOW_list_follow_Request(list_follower, nextPageIndex, pageTime), new UiTaskListener<USER_FOLLOW_list_follow.Response>(this, this) {
            @Override
            protected void onResponseCorrect(USER_FOLLOW_list_follow.Response response) {
                USER_FOLLOW_list_follow response_data = response.getData();
                nextPageIndex = response_data.getPage_no() + 1;
                if (EmptyChecker.isNotEmpty(response_data.getList())) {
                    userList.addAll(response_data.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    UIUtil.toastShort(R.string.msg_no_more);
                }
            }
        });
    }


    /**
     * Ties the adapter's own requests to the activity's loading indicator; hiding the indicator
     * also completes any pull refresh after the delay.
     */
    class MyUserAdapter extends UserFansAdapter {

        public MyUserAdapter(List<UserFans> itemList, SpiceManager melkorSpiceManager) {
            super(itemList, melkorSpiceManager, MeUsersActivity.this);
        }

        @Override
        public void beforeRequest() {
            showLoading(true);
        }

        @Override
        public void afterRequest() {
            showLoading(false);
        }

    }

}
