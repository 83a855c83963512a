/*
 * Shows the channel screen: a banner pager, a list of followed channels and a list of other
 * channels, all filled from one channel-list request made through the spice manager.
 * RequestCHANNEL_list sends that request; its listener keeps the response and rebuilds both row
 * lists and the pager. Swiping a row opens a button that sends a follow request, and a successful
 * follow fetches the list again. A Timer fetches the list every channel_refresh_sec seconds, and a
 * Handler turns the banner every five seconds while the fragment is visible. isHasLoading makes
 * sure only one list request is in flight, and every outcome clears it.
 */
package com.zenrilor.melkor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.CHANNEL_follow;
import com.zenrilor.melkor.model.CHANNEL_list;
import com.zenrilor.melkor.model.Channel;
import com.zenrilor.melkor.network.CHANNEL_follow_Request;
import com.zenrilor.melkor.network.CHANNEL_list_Request;
import com.zenrilor.melkor.ui.adapter.ChannelViewPagerAdapter;
import com.zenrilor.melkor.ui.adapter.SwipeAdapter;
import com.zenrilor.melkor.ui.view.ScrollViewCompat;
import com.zenrilor.melkor.ui.view.SwipeListView;
import com.zenrilor.melkor.util.CheckHelper;
import com.zenrilor.melkor.util.MelkorToast;
import com.zenrilor.melkor.util.NumberOrStringUtil;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.util.EmptyChecker;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 
 * @说明：频道列表
 */
public class ChannelsFragment extends MelkorSpiceFragment implements View.OnTouchListener {

    /**
     * Built with 0 the first time onResume finds no response, or on a retry from the error layout,
     * and reused for every later fetch.
     */
    private CHANNEL_list_Request                 mCHANNEL_list_Request;
    /**
     * The last successful response, and null until one arrives. A failed fetch keeps the old
     * value. The banner handler, the pager listener and the swipe buttons all read it.
     */
    private CHANNEL_list.Response                mCHANNEL_list_Response;

    private CHANNEL_follow_Request               mCHANNEL_follow_Request;

    /**
     * Replaced with a new list on each successful fetch and passed to the adapter through
     * notifiDataChange.
     */
    private ArrayList<Channel>                   otherchannel_List;

    private ArrayList<Channel>                   mychannel_List;

    private SwipeAdapter                         myChannel_adpter;
    private SwipeAdapter                         otherChannel_adpter;

    private Context                              currActivity;

    private ChannelViewPagerAdapter              mChannelPagerAdapter;

    @InjectView(R.id.my_channels_text)
    TextView                                     myTextView;
    @InjectView(R.id.my_channels_lv)
    SwipeListView                                myChannelListView;
    @InjectView(R.id.other_channels_text)
    TextView                                     otherTextView;

    @InjectView(R.id.other_channels_lv)
    SwipeListView                                otherChannelListView;
    @InjectView(R.id.main_Sroll)
    ScrollViewCompat                             mSrollViewCompat;

    @InjectView(R.id.channels_navigation_viewpager)
    ViewPager                                    mNavigation_viewpager;
    @InjectView(R.id.loading_err_layout)
    LinearLayout                                 mLoadingErr_layout;
    /**
     * Fires the periodic list refresh; onCreateView creates it and onDestroy cancels it.
     */
    private Timer                                reFreshTimer;
    private TimerTask                            reTimerTask;
    private final int                            runTime   = 5 * 1000;         // 定时器休眠5秒
    /**
     * True from the moment a list request is sent until its listener, an early return or an
     * exception clears it. While it is set, RequestCHANNEL_list does nothing.
     */
    private boolean                              isHasLoading = false;
    // Auto-advances the banner pager every runTime ms
    private Handler                              mHandler     = new Handler() {
                                                                  @Override
                                                                  public void handleMessage(Message msg) {
                                                                    // Message 1 is the only kind sent; onResume posts
                                                                    // the first one and each run posts the next.
                                                                    switch (msg.what) {

                                                                      case 1:
                                                                        if (mCHANNEL_list_Response != null && mCHANNEL_list_Response.getData()
                                                                                .getBanner().size() > 0) {
                                                                          int totalcount = mCHANNEL_list_Response.getData().getBanner()
                                                                                  .size();
                                                                          int currentItem = mNavigation_viewpager.getCurrentItem();
                                                                          // Wraps to the first page after the last one. With 3
                                                                          // banners, page 2 goes to 0 and page 0 goes to 1.
                                                                          currentItem = currentItem + 1 == totalcount ? 0 : ++currentItem;
                                                                          mNavigation_viewpager.setCurrentItem(currentItem, true);
                                                                          // The next step is posted only while there are
                                                                          // banners, so an empty banner list ends the chain
                                                                          // until the next onResume.
                                                                          this.sendEmptyMessageDelayed(1, runTime);
                                                                        }
                                                                        break;

                                                                    }

                                                                  };
                                                                };

    /**
     * Returns the list currently held, which each successful fetch replaces with a new instance.
     */
    public ArrayList<Channel> getMychannel_List() {
      return mychannel_List;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // With no container, no view is made, and neither the list setup nor the refresh timer
      // happens.
      if (container == null) {
        return null;
      }
      currActivity = getActivity();
      LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View rootView = layoutInflater.inflate(R.layout.fragment_channels, container, false);
      ButterKnife.inject(this, rootView);
      initListView();
      // The refresh period in seconds comes from the user's config key channel_refresh_sec, with
      // 60 passed to getInt as the fallback.
      int refreshTime = NumberOrStringUtil.getInt(JohnUser.getSharedUser().safeFindConfigBase("channel_refresh_sec"), 60);
      // A view made again (the fragment kept) stops the timer of the earlier view first.
      if (reFreshTimer != null) {
        reFreshTimer.cancel();
      }
      reFreshTimer = new Timer();

      // Runs on the Timer's background thread and hands the request to the main thread, where
      // its toast and views may be touched.
      reTimerTask = new TimerTask() {

        @Override
        public void run() {
          mHandler.post(new Runnable() {
            @Override
            public void run() {
              RequestCHANNEL_list();
            }
          });
        }

      };
      // The first delay and the period are the same. For example, 60 seconds gives a first fetch
      // after 60000 ms and then one every 60000 ms.
      reFreshTimer.schedule(reTimerTask, refreshTime * 1000, refreshTime * 1000);
      return rootView;
    }

    /**
     * Retry from the error layout. It makes sure a request exists before fetching, because a fetch
     * without one returns at once.
     */
    @OnClick(R.id.loading_err_layout)
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.loading_err_layout:

          if (mCHANNEL_list_Request == null) {
            mCHANNEL_list_Request = new CHANNEL_list_Request(0);
          }
          // The error panel is hidden before the retry; a failure shows it again only when nothing
          // has loaded yet.
          mLoadingErr_layout.setVisibility(View.GONE);
          RequestCHANNEL_list();
          break;
      }
    }

    @Override
    public void onResume() {
      super.onResume();
      // Starts the banner auto-advance chain. onStop removes it, so the chain runs only while the
      // fragment is visible; a resume after a pause alone starts it again rather than twice.
      mHandler.removeMessages(1);
      mHandler.sendEmptyMessageDelayed(1, runTime);
      // Only the first load shows the loading indicator and builds the request. Later resumes
      // refresh quietly, using the request they already have.
      if (mCHANNEL_list_Response == null) {
        ChangeLoading(true);
        mCHANNEL_list_Request = new CHANNEL_list_Request(0);
      }
      RequestCHANNEL_list();

    }

    @Override
    public void onStop() {
      super.onStop();
      mHandler.removeMessages(1);
      // Stopping the spice manager drops the listener of a list request in flight, so the flag is
      // cleared here and onResume asks again.
      isHasLoading = false;
    }

    /**
     * Must run after ButterKnife.inject, because it reads each list view's right-view width to
     * size its adapter's swipe buttons.
     */
    private void initListView() {
      mychannel_List = new ArrayList<Channel>();
      otherchannel_List = new ArrayList<Channel>();
      myChannel_adpter = new SwipeAdapter(currActivity, mychannel_List, myChannelListView.getRightViewWidth());
      otherChannel_adpter = new SwipeAdapter(currActivity, otherchannel_List, otherChannelListView.getRightViewWidth());

      myChannel_adpter.setOnRightItemClickListener(new SwipeAdapter.onRightItemClickListener() {

        @Override
        public void onRightItemClick(View v, int position) {

          // The position indexes the followed list of the last response, which matches the
          // adapter's rows because mychannel_List is copied from that list in the same order. The
          // second argument is 1 for a followed row and 0 for another row.
          mCHANNEL_follow_Request = new CHANNEL_follow_Request(mCHANNEL_list_Response.getData().getFollowed()
                  .get(position).getChannel_id(), 1);
          RequestChannelFollow(mCHANNEL_follow_Request);
          myChannelListView.getStateAndHidden();
        }
      });
      otherChannel_adpter.setOnRightItemClickListener(new SwipeAdapter.onRightItemClickListener() {

        @Override
        public void onRightItemClick(View v, int position) {

          // Same as above for the other list, using the response's other channels and 0.
          mCHANNEL_follow_Request = new CHANNEL_follow_Request(mCHANNEL_list_Response.getData().getOther()
                  .get(position).getChannel_id(), 0);
          RequestChannelFollow(mCHANNEL_follow_Request);
          otherChannelListView.getStateAndHidden();
        }
      });

      myChannelListView.setAdapter(myChannel_adpter);
      otherChannelListView.setAdapter(otherChannel_adpter);
      myChannelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
          IntentToChannelDetail(myChannel_adpter, position);
        }

      });
      otherChannelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
          IntentToChannelDetail(otherChannel_adpter, position);

        }
      });
      // Both lists share one touch listener, so touching one list can close the open row in the
      // other.
      myChannelListView.setOnTouchListener(this);
      otherChannelListView.setOnTouchListener(this);
    }

    /**
     * Chooses the detail screen for a row. An empty channel URL opens the feeds screen. A URL with
     * a non-empty plugin requires a login and otherwise shows the error dialog. Any other URL
     * opens the web screen. Either screen gets the channel id under ChannelIDKey.
     */
    private void IntentToChannelDetail(SwipeAdapter adapter, int position) {
      Channel mChannelInfo = adapter.getItem(position);
      if (mChannelInfo == null)
        return;
      Intent intent = new Intent();
      if (EmptyChecker.isEmpty(mChannelInfo.getChannel_url().trim())) {
        intent.setClass(currActivity, ChannelFeedsDetailActivity.class);
      } else {
        if (!EmptyChecker.isEmpty(mChannelInfo.getPlugin()) && !JohnUser.getSharedUser().hasLogin()) {
          CheckHelper.ShowErrDialog(currActivity);
          return;
        }
        intent.setClass(currActivity, ChannelWebDetailActivity.class);
      }
      intent.putExtra("ChannelIDKey", mChannelInfo.getChannel_id());
      currActivity.startActivity(intent);
    }

    /**
     * Builds a new adapter from the current banners on each successful fetch with banners, and
     * sets the page listener again.
     */
    private void initViewPager() {

      mChannelPagerAdapter =
              new ChannelViewPagerAdapter(currActivity, mCHANNEL_list_Response == null ? new ArrayList<Channel>()
                      : mCHANNEL_list_Response.getData().getBanner());

      mNavigation_viewpager.setOnPageChangeListener(new mChannelPageChangeListener());
      mNavigation_viewpager.setAdapter(mChannelPagerAdapter);
      mChannelPagerAdapter.notifyDataSetChanged();

    }

    /**
     * Shows the error dialog, and sends nothing, unless the network is up and the user is logged
     * in. Any exception is printed and ignored.
     */
    public void RequestChannelFollow(CHANNEL_follow_Request mCHANNEL_follow_Request) {
      try {
        if (!CheckHelper.CheckNetAndHasLogin(currActivity)) {
          CheckHelper.ShowErrDialog(currActivity);
        } else {
          getSpiceManager().execute(mCHANNEL_follow_Request, mCHANNEL_follow_Request.getCacheKey(), -1L,
                  new ChannelFollowRequestListener());
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Touching one list calls getStateAndHidden on the other list.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
      if (myChannelListView != view) {
        myChannelListView.getStateAndHidden();
      }

      if (otherChannelListView != view) {
        otherChannelListView.getStateAndHidden();
      }

      if (myChannelListView != view && otherChannelListView != view) {
        myChannelListView.getStateAndHidden();
        otherChannelListView.getStateAndHidden();
      }
      // Returning false leaves the event unconsumed, so the touched list still scrolls and takes
      // clicks.
      return false;
    }

    /**
     * Watches the banner pager's scroll state so that dragging past the last page can jump back to
     * the first.
     */
    private class mChannelPageChangeListener implements ViewPager.OnPageChangeListener {

      @Override
      public void onPageScrollStateChanged(int state) {

        // Scroll state 1 is dragging and 2 is settling in ViewPager's constants. selectedFlag
        // keeps the latest state for onPageScrolled.
        selectedFlag = state;
        if (state == 1) {
          isScrolling = true;
        } else {
          isScrolling = false;
        }
        if (state == 2) {
          left = right = false;
        }

      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // When a drag reports the position equal to the banner count, the pager jumps back to page
        // 0.
        if (mCHANNEL_list_Response != null && (position == (mCHANNEL_list_Response.getData().getBanner().size())) && selectedFlag == 1) {
          mNavigation_viewpager.setCurrentItem(0);
        }

      }

      @Override
      public void onPageSelected(int position) {

      }

      private boolean left         = false;
      private boolean right        = false;
      private boolean isScrolling  = false;
      private int     lastValue    = -1;
      private int     selectedFlag = 0;

    }

    /**
     * A call made while a fetch is in flight is dropped rather than queued. This also applies to
     * the refetch after a follow.
     */
    public void RequestCHANNEL_list() {
      if (isHasLoading) {
        return;
      }
      isHasLoading = true;

      try {
        // With no network, the error dialog is shown, plus the error panel if nothing has loaded
        // yet, and the flag is cleared since nothing was sent.
        if (!CheckHelper.isOpenNetwork(currActivity)) {
          CheckHelper.ShowErrDialog(currActivity);
          if (mCHANNEL_list_Response == null)
            mLoadingErr_layout.setVisibility(View.VISIBLE);
          isHasLoading = false;
        } else {

          // Without a built request there is nothing to send, so the flag is cleared and the
          // method returns.
          if (mCHANNEL_list_Request == null) {
            isHasLoading = false;
            return;
          }

          // isHasLoading is cleared in a listener callback, or below if execute throws.
          getSpiceManager().execute(mCHANNEL_list_Request, mCHANNEL_list_Request.getCacheKey(), -1L,
                  new ChannelListRequestListener());
        }
      } catch (Exception e) {
        e.printStackTrace();
        isHasLoading = false;
      }
    }

    /**
     * Handles the list response. The list is shown or hidden by whether the response carries
     * banners, followed channels or other channels.
     */
    public final class ChannelListRequestListener implements RequestListener<CHANNEL_list.Response> {

      @Override
      public void onRequestFailure(SpiceException spiceException) {
        // The error panel appears only when there is no earlier response, so a failed refresh
        // leaves already loaded content on screen.
        if (mCHANNEL_list_Response == null)
          mLoadingErr_layout.setVisibility(View.VISIBLE);
        isHasLoading = false;
        ChangeLoading(false);
        MelkorToast.toast(currActivity,currActivity.getResources().getString(R.string.pull_refresh_failure));
      }

      @Override
      public void onRequestSuccess(CHANNEL_list.Response response) {
        ChangeLoading(false);
        isHasLoading = false;
        if (response.isSuccess()) {
          mCHANNEL_list_Response = response;
          // The pager is rebuilt only when there are banners; with none, it is hidden and keeps
          // its old adapter.
          if (response.getData().getBanner().size() > 0) {
            initViewPager();
            mNavigation_viewpager.setVisibility(View.VISIBLE);
          } else {
            mNavigation_viewpager.setVisibility(View.GONE);
          }
          if (response.getData().getFollowed().size() > 0) {
            myTextView.setVisibility(View.VISIBLE);
            myChannelListView.setVisibility(View.VISIBLE);
            // Each followed channel is marked with follow flag 1 before going into a new list
            // handed to the adapter.
            mychannel_List = new ArrayList<Channel>();
            for (Channel mChannel : response.getData().getFollowed()) {
              mChannel.setIs_follow(1);
              mychannel_List.add(mChannel);
            }
            myChannel_adpter.notifiDataChange(mychannel_List);
            ((MainActivity) currActivity).reFreshSelection();

          } else {
            // An empty followed section is hidden and emptied, so no unfollowed channel stays in
            // it. An empty other section is only hidden, so its adapter keeps its old rows.
            myTextView.setVisibility(View.GONE);
            myChannelListView.setVisibility(View.GONE);
            mychannel_List = new ArrayList<Channel>();
            myChannel_adpter.notifiDataChange(mychannel_List);
            ((MainActivity) currActivity).reFreshSelection();
          }
          if (response.getData().getOther().size() > 0) {
            otherTextView.setVisibility(View.VISIBLE);
            otherChannelListView.setVisibility(View.VISIBLE);
            // Each other channel is marked with follow flag 0 in the same way.
            otherchannel_List = new ArrayList<Channel>();
            for (Channel mChannel : response.getData().getOther()) {
              mChannel.setIs_follow(0);
              otherchannel_List.add(mChannel);
            }
            otherChannel_adpter.notifiDataChange(otherchannel_List);
          } else {
            otherTextView.setVisibility(View.GONE);
            otherChannelListView.setVisibility(View.GONE);
          }

        } else {
          // A response that is not a success keeps the previous data and shows the prompt text for
          // its status code.
          MelkorToast.toast(currActivity, JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
        }

      }
    }

    /**
     * Handles the result of a follow or unfollow.
     */
    public final class ChannelFollowRequestListener implements RequestListener<CHANNEL_follow.Response> {

      @Override
      public void onRequestFailure(SpiceException spiceException) {
        MelkorToast.toast(currActivity, currActivity.getResources().getString(R.string.pull_refresh_failure));
      }

      @Override
      public void onRequestSuccess(CHANNEL_follow.Response response) {
        if (response.isSuccess()) {
          // Fetches the list again so the channel moves to its new section; if a list fetch is
          // already in flight, this one is dropped.
          RequestCHANNEL_list();
        } else {
          MelkorToast.toast(currActivity, JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
        }
      }

    }

    /**
     * Hands the current followed list to its adapter again, and does nothing when the adapter or
     * list view is not set. Exceptions are printed and ignored.
     */
    public void RefreshAdapter() {
      try {
        if (myChannel_adpter != null && myChannelListView != null) {
          myChannel_adpter.notifiDataChange(mychannel_List);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onDestroy() {

      super.onDestroy();

      // Nulls the injected views through the generated injector's reset.
      ButterKnife.reset(this);
      // The timer exists only if onCreateView ran with a container.
      if (reFreshTimer != null) {
        reFreshTimer.cancel();
      }

    }

    /**
     * Passes the flag to showLoading in the superclass chain.
     */
    public void ChangeLoading(boolean show) {
      super.showLoading(show);
    }

}
