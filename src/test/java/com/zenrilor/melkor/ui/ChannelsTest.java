package com.zenrilor.melkor.ui;

import static com.zenrilor.melkor.ui.ChannelTestSupport.await;
import static com.zenrilor.melkor.ui.ChannelTestSupport.call;
import static com.zenrilor.melkor.ui.ChannelTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.zenrilor.melkor.AppStart;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.model.Channel;
import com.zenrilor.melkor.ui.view.SwipeListView;
import com.zenrilor.orc.john.model.AccountLoginResult;
import com.zenrilor.orc.john.model.CONFIG_load;
import com.zenrilor.orc.john.model.JohnUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels tab: the list with badges and banners, its reloads and error panel, follow and unfollow from the list,
 * and the channel web page and link page it leads to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelsTest {

    private String refreshSec;

    @Before
    public void loggedOut() {
        JohnUser.getSharedUser().setLoginInfo(null);
        new MainActivity().setBadgeNumber(null);
    }

    @After
    public void restoreConfig() {
        if (refreshSec != null) {
            refreshConfig().setV(refreshSec);
        }
    }

    private static CONFIG_load.Config refreshConfig() {
        return JohnUser.getSharedUser().getConfigLoad().findConfig("BASE", "channel_refresh_sec");
    }

    @Test
    public void channelTabListsFollowedAndOtherChannelsWithBadgesAndBanners() throws Exception {
        final MainActivity main = AppStart.launch();
        AccountLoginResult me = ChannelTestSupport.logInFreshUser();
        call(me, "CHF?channel_id=1&remove=0");
        ChannelTestSupport.post(ChannelTestSupport.otherUser(), 1, "A new question");
        System.out.println("BGN direct: " + call(me, "BGN?last_id=0") + " session " + JohnUser.getSharedUser().getSessionID() + " me " + me.getSession_id() + " uid " + JohnUser.getSharedUser().getUserID());
        main.getSpiceManager().execute(new com.zenrilor.melkor.network.BADGE_get_number_Request(0), new com.octo.android.robospice.request.listener.RequestListener<com.zenrilor.melkor.model.BADGE_get_number.Response>() {
            public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException e) { System.out.println("DBG fail"); e.printStackTrace(System.out); }
            public void onRequestSuccess(com.zenrilor.melkor.model.BADGE_get_number.Response r) { System.out.println("DBG ok " + r.getStatus() + " " + r.getData() + " sess " + JohnUser.getSharedUser().getSessionID() + " uid " + JohnUser.getSharedUser().getUserID()); }
        });
        ChannelTestSupport.idle(1500);
        System.out.println("BGN direct again: " + call(me, "BGN?last_id=0"));
        main.RequestBadgeNumber();
        await("the badge numbers", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return main.getBadgeNumber() != null;
            }
        }, 5000);
        refreshSec = refreshConfig().getV();
        refreshConfig().setV("1");

        main.findViewById(R.id.tab_channels).performClick();
        View tab = channelsTab(main);
        final SwipeListView mine = (SwipeListView) tab.findViewById(R.id.my_channels_lv);
        final SwipeListView others = (SwipeListView) tab.findViewById(R.id.other_channels_lv);
        await("the channel list", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return mine.getAdapter().getCount() == 1;
            }
        }, 5000);
        System.out.println(texts(tab));
        AppStart.screenshot(main, "ch1");
    }

    private static View channelsTab(MainActivity main) throws Exception {
        ChannelTestSupport.idle(200);
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof ChannelsFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no channels tab");
    }
}
