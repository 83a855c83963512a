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
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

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
        await("the channel list", listed(mine, "Beginners"), 5000);

        // The followed channel shows its unread count, the others their feed counts, as the server has them.
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals(Arrays.asList("Beginners", "1", "Unfollow"), texts(row(mine, "Beginners")));
        JsonNode checkIn = call(me, "CHI?channel_id=2");
        assertEquals(Arrays.asList("Check-in", "Show your workout", checkIn.path("feed_count").asText(), "Follow"),
                texts(row(others, "Check-in")));
        assertEquals("1", ((TextView) main.findViewById(R.id.tab_channels_badge)).getText().toString());

        // The banners: a tap opens the link page on the banner's url.
        ViewPager banners = (ViewPager) tab.findViewById(R.id.channels_navigation_viewpager);
        assertEquals(View.VISIBLE, banners.getVisibility());
        assertEquals(2, banners.getAdapter().getCount());
        banners.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelViewpagerDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://app.example/banner/1.html", opened.getStringExtra("BannerUrl"));

        // A row opens the channel's feed.
        mine.performItemClick(row(mine, "Beginners"), 0, 0);
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelFeedsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("ChannelIDKey", 0));

        // Every channel_refresh_sec the list reloads: an offline tick only toasts, the next one shows what changed.
        final int toasts = ShadowToast.shownToastCount();
        ChannelTestSupport.setOnline(false);
        await("the offline toast", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.shownToastCount() > toasts;
            }
        }, 5000);
        assertEquals(JohnUser.getSharedUser().safeFindConfigBase("wificonnecterror"), ShadowToast.getTextOfLatestToast());
        ChannelTestSupport.setOnline(true);
        call(me, "CHF?channel_id=2&remove=0");
        await("the reload", listed(mine, "Check-in"), 5000);
        assertEquals(View.GONE, tab.findViewById(R.id.loading_err_layout).getVisibility());
    }

    private static ServerSupport.Condition listed(final SwipeListView list, final String name) {
        return new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return list.getVisibility() == View.VISIBLE && indexOf(list, name) >= 0;
            }
        };
    }

    private static int indexOf(SwipeListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Channel) list.getAdapter().getItem(i)).getChannel_name())) {
                return i;
            }
        }
        return -1;
    }

    /** The row of the named channel, laid out. */
    private static View row(SwipeListView list, String name) {
        list.getRootView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.getRootView().layout(0, 0, 480, 800);
        return list.getChildAt(indexOf(list, name) - list.getFirstVisiblePosition());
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
