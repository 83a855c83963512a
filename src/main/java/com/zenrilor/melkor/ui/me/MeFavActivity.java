/*
 * Lists the user's favourited feeds in a pull-to-refresh list that loads in pages. onCreate and a
 * pull down request page 1, then clear and refill feedList. A pull up, or reaching the last item,
 * requests the page held in pageNo and appends it. Both paths share feedList and pageNo, and each
 * non-empty page moves pageNo past the page the server returned. Results coming back from the feed
 * detail screen are merged into the list in onActivityResult.
 */
package com.zenrilor.melkor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrilor.melkor.Constants;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.Feed;
import com.zenrilor.melkor.model.USER_MARK_list_fav;
import com.zenrilor.melkor.network.USER_MARK_list_fav_Request;
import com.zenrilor.melkor.ui.DataUpdate;
import com.zenrilor.melkor.ui.Nav;
import com.zenrilor.melkor.ui.adapter.FeedsMainAdapter;
import com.zenrilor.melkor.ui.view.MelkorCustomTitleActivity;
import com.zenrilor.melkor.util.AnimDialogHelper;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.UiTaskListener;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.UIUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MeFavActivity extends MelkorCustomTitleActivity implements PullToRefreshBase.OnLastItemVisibleListener , PullToRefreshBase.OnRefreshListener2{


    /**
     * This is the list the adapter is built on, and the adapter is given it again after every
     * change. onActivityResult may replace it with the list DataUpdate returns.
     */
    private LinkedList<Feed> feedList = new LinkedList<Feed>();
    private FeedsMainAdapter feedsMainAdapter;

    @InjectView(R.id.feeds_pull_refresh_list)
    PullToRefreshListView pullView;
    @InjectView(R.id.empty_view)
    TextView empty_view;
    /**
     * Holds the next page to request for appending and starts at 1.
     */
    private int pageNo = 1;
    /**
     * Blocks only onLastItemVisible; onPullUpToRefresh requests more pages whatever its value.
     */
    private boolean isReachEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.me_activity_fav);

        pullView.setOnRefreshListener(this);
        feedsMainAdapter = new FeedsMainAdapter(feedList, this, UIUtil.getScreenDimen(this)[0], getMelkorSpiceMgr(), FeedsMainAdapter.ContextType.others) {

            @Override
            public void onFavStateChanged(List<Feed> attendeeFeedList, int position, Feed item) {
                // When a feed is no longer a favourite (is_fav other than 1), it is removed from
                // the adapter's list, so it disappears from this screen. Any other state gets the
                // adapter's default handling.
                if (item.getIs_fav() != 1) {
                    attendeeFeedList.remove(position);
                } else {
                    super.onFavStateChanged(attendeeFeedList, position, item);
                }
            }
        };
        feedsMainAdapter.setOnFeedClickedListener(new FeedsMainAdapter.OnFeedClickedListener() {

            @Override
            public void onFeedClicked(Feed feed) {
                Nav.ActivitytoDynamytic(MeFavActivity.this, feed.getFeed_id());
            }
        });

        pullView.setAdapter(feedsMainAdapter);
        pullView.setEmptyView(findViewById(R.id.empty_view));

        pullView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of adapter positions, so the row at position 1 is
                // adapter item 0.
                final Feed mFeed = feedsMainAdapter.getItem(position - 1);
                if (mFeed != null) {
                    Nav.ActivitytoDynamytic(MeFavActivity.this, mFeed.getFeed_id());
                }
            }
        });

        pullView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the same one-row offset as the click handler, so the copied content comes
                // from the pressed feed.
                AnimDialogHelper.showPopupCopy(MeFavActivity.this, feedsMainAdapter.getItem(i - 1).getContent());
                return true;
            }
        });

        empty_view.setText(JohnUser.getSharedUser().safeFindConfigBase("empty_collectlist"));

        // The first page is fetched through the same path as a pull down, with the loading state
        // shown until it ends.
        showLoading(true);
        onPullDownToRefresh(pullView);//load 一下数据
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == Constants.BACK_DYNAMIC_RESULT) {
            try {
                // Any exception from the merge is printed and the screen carries on.
                feedList = DataUpdate.FeedsListUpdate(feedList, intent);
                feedsMainAdapter.notifiDataChange(feedList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    @Override
    public void showLoading(boolean bShow) {
        super.showLoading(bShow);
        if (!bShow) {
            // The Handler posts to the calling thread's looper, so the refresh animation ends
            // after PULL2REFRESH_COMPLETE_DELAY and not at once; errors from onRefreshComplete are
            // only printed.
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
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull down always asks for page 1, whatever pageNo holds.
        getMelkorSpiceMgr().execute(new USER_MARK_list_fav_Request(1), new UiTaskListener<USER_MARK_list_fav.Response>(this,this) {
            @Override
            protected void onResponseCorrect(USER_MARK_list_fav.Response response) {

                // The list is cleared only once a correct response has arrived, so a failed
                // refresh keeps the old feeds on screen.
                resetFeedsList();
                USER_MARK_list_fav result = response.getData();


                // If the server returns page 1 with items, pageNo becomes 2. An empty page leaves
                // pageNo at the 1 set by resetFeedsList.
                if (updateFeedList(result.getList())) {
                    pageNo = result.getPage_no() + 1;
                }
                feedsMainAdapter.notifiDataChange(feedList);

            }
        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        LoadingMoreFeeds();
    }

    private void resetFeedsList() {
        this.feedList.clear();
        this.pageNo = 1;
    }

    /**
     * Returns true only when a non-empty list was appended. A null or empty list changes nothing.
     */
    private boolean updateFeedList(ArrayList<Feed> list) {
        boolean bUpdate = false;
        if (EmptyChecker.isNotEmpty(list)) {
            this.feedList.addAll(list);
            bUpdate = true;
        }
        return bUpdate;
    }

    @Override
    public void onLastItemVisible() {

        if (!isReachEnd) {
            LoadingMoreFeeds();
        }
    }

    /**
     * synchronized covers only sending the request; pageNo changes later in the callback, after
     * the response arrives.
     */
    private synchronized void LoadingMoreFeeds() {
        getMelkorSpiceMgr().execute(new USER_MARK_list_fav_Request(pageNo), new UiTaskListener<USER_MARK_list_fav.Response>(this,this) {

            @Override
            protected void onResponseCorrect(USER_MARK_list_fav.Response response) {

                // A page beyond the last one ends loading; isReachEnd is never reset, even by a
                // pull-down refresh.
                if (response.getData().getPage_no() <= response.getData().getRecord_total_page()) {
                    // If page 3 of 3 arrives with items, pageNo becomes 4. A request for page 4
                    // then comes back above the total and ends loading.
                    USER_MARK_list_fav result = response.getData();
                    if (updateFeedList(result.getList())) {
                        pageNo = result.getPage_no() + 1;
                        // The adapter is refreshed only when items were appended, so an empty page
                        // in range leaves the list and pageNo unchanged.
                        feedsMainAdapter.notifiDataChange(feedList);
                    }

                } else {
                    isReachEnd = true;
                    UIUtil.toastShort(R.string.msg_no_more);
                }
            }
        });

    }

}
