/*
 * Main screen with four tabs, each a fragment built the first time it is selected and then only
 * hidden or shown; only the ME tab is rebuilt, when the login state changed since it was made.
 * Badge numbers come from a server request that reposts itself on a timer, are kept in a static
 * field, and are drawn by reFreshSelection, which also runs on the unread-count broadcast and on
 * chat connection changes. onResume brings the ME tab, the feeds inbox and the chat login in line
 * with the app login; onDestroy undoes the receivers, listener and timer set up here.
 */
package com.zenrilor.melkor.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.zenrilor.hxchat.HXHelper;
import com.zenrilor.melkor.Constants;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.BADGE_get_number;
import com.zenrilor.melkor.network.BADGE_get_number_Request;
import com.zenrilor.melkor.ui.me.MeUnloginFragment;
import com.zenrilor.melkor.ui.me.MeUserInfoFragment;
import com.zenrilor.melkor.util.CheckHelper;
import com.zenrilor.orc.CommonConstant;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.util.DigestUtils;
import com.zenrilor.orc.util.EmptyChecker;

import java.util.Map;

/**
 * Hosts the four tabs; the badge state is static so that any screen can read and reset it.
 */
public class MainActivity extends MelkorSpiceActivity implements View.OnClickListener {

    /**
     * ordinal() indexes mFragments and mTabIds, so the constants must stay in the same order as
     * the tab ids.
     */
    public enum TAB_ITEM {
        FEEDS, CHANNELS, MESSAGES, ME
    }

    /**
     * Static, so it outlives this activity; RequestBadgeNumber sets it to null on logout so old
     * counts disappear.
     */
    private static BADGE_get_number sBadgeNumber;

    /**
     * Last error of the chat connection, 0 when connected.
     */
    int mLastEMError = 0;

    /**
     * Entry i is the button of TAB_ITEM.values()[i]; onClick and setTabSelection rely on this
     * pairing.
     */
    private final int[] mTabIds = {R.id.tab_feeds, R.id.tab_channels, R.id.tab_messages, R.id.tab_me};
    /**
     * One slot per tab, null until first selected; the ME slot goes back to null when its fragment
     * is removed for a login change.
     */
    private final Fragment[] mFragments = new Fragment[TAB_ITEM.values().length];
    private TAB_ITEM mCurrentTab;
    /**
     * Login state the current ME fragment was built for; a mismatch with the live state means
     * MeUserInfoFragment and MeUnloginFragment must be swapped.
     */
    private boolean mMeLoggedIn;
    /** The user whose inbox the feeds tab shows. */
    private int mFeedsUserId;
    /**
     * Created with the activity on the main thread, so mBadgeRunnable runs on the UI thread.
     */
    private Handler mHandler = new Handler();

    private Runnable mBadgeRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run schedules the next inside RequestBadgeNumber, so polling goes on until
            // logout, a non-positive interval or onDestroy.
            RequestBadgeNumber();
        }
    };

    private BroadcastReceiver mUnreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reFreshSelection();
        }
    };

    private BroadcastReceiver mDeleteFeedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing to update if the feeds tab was never opened; a missing extra gives feed id
            // 0.
            Fragment feeds = mFragments[TAB_ITEM.FEEDS.ordinal()];
            if (feeds != null) {
                ((FeedsFragment) feeds).DeleteFeedInfo(intent.getLongExtra("deletefeedID", 0));
            }
        }
    };

    private EMConnectionListener mConnectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            onHXConnectChanged(0);
        }

        @Override
        public void onDisconnected(int error) {
            // onHXConnectChanged switches to the UI thread itself, so the listener may call it
            // from any thread.
            onHXConnectChanged(error);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : mTabIds) {
            findViewById(id).setOnClickListener(this);
        }
        // Both receivers and the connection listener are undone in onDestroy; leaving one
        // registered would keep this activity alive.
        registerReceiver(mUnreadReceiver, new IntentFilter(HXHelper.ACTION_UNREAD_COUNT_CHANGED));
        registerReceiver(mDeleteFeedReceiver, new IntentFilter(CommonConstant.Action.DELETE_FEED));
        EMChatManager.getInstance().addConnectionListener(mConnectionListener);
        // Opening on feeds also records, in createFragment, which user the inbox belongs to.
        setTabSelection(TAB_ITEM.FEEDS);
        CheckHelper.CheckVersion(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds ME only while it is the shown tab; if hidden, setTabSelection swaps it the next
        // time ME is chosen.
        if (mCurrentTab == TAB_ITEM.ME && mMeLoggedIn != JohnUser.getSharedUser().hasLogin()) {
            setTabSelection(TAB_ITEM.ME);
        }
        Fragment feeds = mFragments[TAB_ITEM.FEEDS.ordinal()];
        // Reloads the inbox when a different user id is logged in than the one it was loaded for.
        if (feeds != null && mFeedsUserId != JohnUser.getSharedUser().getUserID()) {
            mFeedsUserId = JohnUser.getSharedUser().getUserID();
            ((FeedsFragment) feeds).LoginStateChangeLoadingNewFeeds();
        }
        // Drops any pending poll and fetches now, so coming back to the screen refreshes the
        // badges at once.
        RequestBadgeNumber();
        // The chat session follows the app login, also a login or logout made on another screen meanwhile.
        if (JohnUser.getSharedUser().hasLogin() && !HXHelper.isLoginedHX()) {
            HX_login();
        } else if (!JohnUser.getSharedUser().hasLogin() && HXHelper.isLoginedHX()) {
            HX_logout();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the badge poll first; otherwise the handler would keep calling into this destroyed
        // activity.
        mHandler.removeCallbacks(mBadgeRunnable);
        EMChatManager.getInstance().removeConnectionListener(mConnectionListener);
        unregisterReceiver(mUnreadReceiver);
        unregisterReceiver(mDeleteFeedReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabIds.length; i++) {
            if (v.getId() == mTabIds[i]) {
                // Tapping the feeds tab again goes to the top and fetches the newest feeds.
                if (mCurrentTab == TAB_ITEM.FEEDS && i == TAB_ITEM.FEEDS.ordinal()) {
                    ((FeedsFragment) mFragments[i]).RequestMoreFeed();
                }
                // Choosing the tab already shown is harmless: it is hidden and shown again in the
                // same transaction.
                setTabSelection(TAB_ITEM.values()[i]);
            }
        }
    }

    public void setTabSelection(TAB_ITEM item) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        boolean loggedIn = JohnUser.getSharedUser().hasLogin();
        // The stale ME fragment is removed before the hide loop and its slot nulled, so a fresh
        // one is created below.
        if (item == TAB_ITEM.ME && mFragments[item.ordinal()] != null && mMeLoggedIn != loggedIn) {
            transaction.remove(mFragments[item.ordinal()]);
            mFragments[item.ordinal()] = null;
        }
        // Hides every existing fragment, the target included; only the target is shown again.
        for (Fragment fragment : mFragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        Fragment fragment = mFragments[item.ordinal()];
        if (fragment == null) {
            fragment = createFragment(item, loggedIn);
            mFragments[item.ordinal()] = fragment;
            transaction.add(R.id.main_container, fragment);
        } else {
            transaction.show(fragment);
        }
        // Does not throw when called after state was saved; the tab change may then be lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
        mCurrentTab = item;
        for (int i = 0; i < mTabIds.length; i++) {
            findViewById(mTabIds[i]).setSelected(i == item.ordinal());
        }
    }

    private Fragment createFragment(TAB_ITEM item, boolean loggedIn) {
        switch (item) {
            case FEEDS:
                // Records whose inbox the new feeds fragment loads, for the comparison in
                // onResume.
                mFeedsUserId = JohnUser.getSharedUser().getUserID();
                return new FeedsFragment();
            case CHANNELS:
                return new ChannelsFragment();
            case MESSAGES:
                return new MessagesFragment();
            default:
                // Remembers which login state the new ME fragment was made for.
                mMeLoggedIn = loggedIn;
                return loggedIn ? new MeUserInfoFragment() : new MeUnloginFragment();
        }
    }

    /**
     * Shows the unread numbers on the tabs: the inbox, the followed channels and the chat.
     */
    public void reFreshSelection() {
        int inbox = 0;
        int channels = 0;
        if (sBadgeNumber != null) {
            inbox = sBadgeNumber.getUser_inbox_badge_number();
            Map<String, Integer> channelBadges = sBadgeNumber.getChannel_outbox_badge_number();
            if (channelBadges != null) {
                for (Integer number : channelBadges.values()) {
                    // Sums per-channel counts, treating null as 0: values 3, null and 2 give 5.
                    channels += number == null ? 0 : number;
                }
            }
        }
        showBadge(R.id.tab_feeds_badge, inbox);
        showBadge(R.id.tab_channels_badge, channels);
        showBadge(R.id.tab_messages_badge, HXHelper.getUnreadMessageCount());
    }

    private void showBadge(int id, int number) {
        TextView badge = (TextView) findViewById(id);
        if (badge != null) {
            // 120 shows as "99+", 99 as "99"; zero or a negative count hides the badge.
            badge.setText(number > 99 ? "99+" : String.valueOf(number));
            badge.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public BADGE_get_number getBadgeNumber() {
        return sBadgeNumber;
    }

    public void setBadgeNumber(BADGE_get_number badgeNumber) {
        sBadgeNumber = badgeNumber;
    }

    /**
     * Asks the server for the badge numbers, then again every badge_number_refersh_sec seconds.
     */
    public void RequestBadgeNumber() {
        // Removing the pending run first means repeated calls never leave two polls running.
        mHandler.removeCallbacks(mBadgeRunnable);
        if (!JohnUser.getSharedUser().hasLogin()) {
            // Logged out: the server counts are cleared and hidden, and no timer is posted, so
            // polling stops until the next call.
            sBadgeNumber = null;
            reFreshSelection();
            return;
        }
        getSpiceManager().execute(new BADGE_get_number_Request(0), new RequestListener<BADGE_get_number.Response>() {
            // A failure keeps the old numbers; the next timed run, if any, tries again.
            @Override
            public void onRequestFailure(SpiceException spiceException) {
            }

            @Override
            public void onRequestSuccess(BADGE_get_number.Response response) {
                // A reply that is not a success changes nothing.
                if (response != null && response.isSuccess()) {
                    sBadgeNumber = response.getData();
                    reFreshSelection();
                }
            }
        });
        // Interval from the server config, 60 when absent; 30 posts the next run after 30000 ms, 0
        // or less stops periodic polling.
        int seconds = JohnUser.getSharedUser().safeFindConfigBaseInt(Constants.Config.BASE.BADGE_NUMBER_REFERSH_SEC, 60);
        if (seconds > 0) {
            mHandler.postDelayed(mBadgeRunnable, seconds * 1000L);
        }
    }

    public int getScreenWid() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Logs the account in to the chat server; the connection listener reports the outcome.
     */
    public void HX_login() {
        if (!JohnUser.getSharedUser().hasLogin()) {
            return;
        }
        String user = JohnUser.getSharedUser().getUserIDAsString();
        String salt = JohnUser.getSharedUser().getEasemobAppSalt();
        // An empty per-user salt falls back to the app-wide default.
        salt = EmptyChecker.isEmpty(salt) ? Constants.EASYMOBILE_DEFAULT_SALT : salt;
        // The chat password is the MD5 hex of salt then user id: salt "s" and user "42" hash
        // "s42".
        HXHelper.login(user, DigestUtils.md5Hex(salt + user), new EMCallBack() {
            @Override
            public void onSuccess() {
                // Success reports 0 and failure its code, the same path the connection listener
                // uses.
                onHXConnectChanged(0);
            }

            @Override
            public void onError(int code, String message) {
                onHXConnectChanged(code);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public void HX_logout() {
        HXHelper.logout();
    }

    private void onHXConnectChanged(final int error) {
        // Moves the fragment and badge update onto the UI thread, whatever thread the chat
        // callback came on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored even when the messages tab has not been opened yet.
                mLastEMError = error;
                Fragment messages = mFragments[TAB_ITEM.MESSAGES.ordinal()];
                if (messages != null) {
                    ((MessagesFragment) messages).onHXConnectChanged(error);
                }
                reFreshSelection();
            }
        });
    }
}
