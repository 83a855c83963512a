/*
 * Runs the channels tab and the two web screens it opens under Robolectric, against the server
 * that ServerSupport starts, using ChannelTestSupport for accounts, server calls and main-looper
 * waits. Most tests launch MainActivity, switch to the tab, and wait on a listed or shown
 * condition before asserting rows, started intents, toasts, dialogs and what the server now holds.
 * State that outlives a test is put back in loggedOut and restore: the shared user's login, the
 * badge numbers, MelkorService.BASE_DOMAIN, the network state and the config's refresh interval.
 * The helpers at the end synthesize swipes and back presses, lay the list out to fetch a row, and
 * find the channels fragment's view.
 */
package com.zenrilor.melkor.ui;

import static com.zenrilor.melkor.ui.ChannelTestSupport.await;
import static com.zenrilor.melkor.ui.ChannelTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import com.zenrilor.melkor.AppStart;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.model.BADGE_get_number;
import com.zenrilor.melkor.model.Channel;
import com.zenrilor.melkor.network.MelkorService;
import com.zenrilor.melkor.ui.view.SwipeListView;
import com.zenrilor.melkor.ui.view.animdialog.NiftyDialogBuilder;
import com.zenrilor.orc.john.model.AccountLoginResult;
import com.zenrilor.orc.john.model.CONFIG_load;
import com.zenrilor.orc.john.model.JohnUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The channels tab: the list with badges and banners, its reloads and error panel, follow and unfollow from the list,
 * and the channel web page and link page it leads to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelsTest {

    /**
     * The channel_refresh_sec value as it was before a test lowered it. It is null until a test
     * saves it, and restore only writes it back when it is set.
     */
    private String refreshSec;

    /**
     * Runs before each test, so every test starts logged out and with no badge numbers left over
     * from an earlier test.
     */
    @Before
    public void loggedOut() {
        JohnUser.getSharedUser().setLoginInfo(null);
        // The instance here is never started; it is only used to clear the badge numbers.
        new MainActivity().setBadgeNumber(null);
    }

    @After
    public void restore() {
        // Puts back the domain that the error-panel test points at an address the services cannot
        // reach.
        MelkorService.BASE_DOMAIN = MelkorService.DEFAULT_DOMAIN;
        // Runs even when an assertion failed while the device was offline, so the next test starts
        // online.
        ChannelTestSupport.setOnline(true);
        if (refreshSec != null) {
            refreshConfig().setV(refreshSec);
        }
    }

    /**
     * setV on this entry is how the first test shortens the reload interval, and how restore
     * brings it back.
     */
    private static CONFIG_load.Config refreshConfig() {
        return JohnUser.getSharedUser().getConfigLoad().findConfig("BASE", "channel_refresh_sec");
    }

    @Test
    public void channelTabListsFollowedAndOtherChannelsWithBadgesAndBanners() throws Exception {
        final MainActivity main = AppStart.launch();
        AccountLoginResult me = ChannelTestSupport.logInFreshUser();
        // Follows channel 1 on the server before the tab first loads, so Beginners starts in the
        // followed list.
        call(me, "CHF?channel_id=1&remove=0");
        // A second account posts to channel 1, giving the followed channel the one unread item
        // that its row and the tab badge show as "1".
        ChannelTestSupport.post(ChannelTestSupport.otherUser(), 1, "A new question");
        // The badge request is asynchronous. The wait that follows makes the counts on the tab
        // come from these numbers rather than from the empty state set in loggedOut.
        main.RequestBadgeNumber();
        await("the badge numbers", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return main.getBadgeNumber() != null;
            }
        }, 5000);
        // Saves the interval first, then sets it to 1 second, so reload ticks fall well inside the
        // 5-second waits below.
        refreshSec = refreshConfig().getV();
        refreshConfig().setV("1");

        main.findViewById(R.id.tab_channels).performClick();
        View tab = channelsTab(main);
        final SwipeListView mine = (SwipeListView) tab.findViewById(R.id.my_channels_lv);
        final SwipeListView others = (SwipeListView) tab.findViewById(R.id.other_channels_lv);
        // listed also needs the list to be visible, so this waits for the load to finish, not just
        // for the adapter to fill.
        await("the channel list", listed(mine, "Beginners"), 5000);

        // The followed channel shows its unread count, the others their feed counts, as the server has them.
        assertEquals(1, mine.getAdapter().getCount());
        // A row's visible texts in order: the name, the unread count from the badge numbers, then
        // the button in the row's right part.
        assertEquals(Arrays.asList("Beginners", "1", "Unfollow"), AppStart.visibleTexts(row(mine, "Beginners")));
        // The feed count is read from the server at run time, so the expected text matches
        // whatever posts it holds.
        JsonNode checkIn = call(me, "CHI?channel_id=2");
        assertEquals(Arrays.asList("Check-in", "Show your workout", checkIn.path("feed_count").asText(), "Follow"),
                AppStart.visibleTexts(row(others, "Check-in")));
        assertEquals("1", ((TextView) main.findViewById(R.id.tab_channels_badge)).getText().toString());

        // The banners: a tap opens the link page on the banner's url.
        ViewPager banners = (ViewPager) tab.findViewById(R.id.channels_navigation_viewpager);
        assertEquals(View.VISIBLE, banners.getVisibility());
        // The banner pager holds exactly two pages.
        assertEquals(2, banners.getAdapter().getCount());
        banners.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the later checks only see
        // activities started after this one.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelViewpagerDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://app.example/banner/1.html", opened.getStringExtra("BannerUrl"));

        // A row opens the channel's feed.
        mine.performItemClick(row(mine, "Beginners"), 0, 0);
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelFeedsDetailActivity.class.getName(), opened.getComponent().getClassName());
        // ChannelIDKey carries the id of the tapped channel: 1, the channel followed at the start.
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
        // The offline toast's text comes from the config entry wificonnecterror rather than from
        // an app string.
        assertEquals(JohnUser.getSharedUser().safeFindConfigBase("wificonnecterror"),
                ShadowToast.getTextOfLatestToast());
        ChannelTestSupport.setOnline(true);
        // The follow is made only on the server. Check-in can appear in the followed list only
        // after a timed reload, which is what proves the periodic reload.
        call(me, "CHF?channel_id=2&remove=0");
        await("the reload", listed(mine, "Check-in"), 5000);
        // The offline tick before it left the error panel hidden; it only showed a toast.
        assertEquals(View.GONE, tab.findViewById(R.id.loading_err_layout).getVisibility());
    }

    @Test
    public void swipingARowAndTappingItsRightPartFollowsOrUnfollowsOrAsksToLogIn() throws Exception {
        MainActivity main = AppStart.launch();
        AccountLoginResult me = ChannelTestSupport.logInFreshUser();
        // A badge state without channel numbers: the followed rows show no count.
        main.setBadgeNumber(new BADGE_get_number());
        main.findViewById(R.id.tab_channels).performClick();
        View tab = channelsTab(main);
        SwipeListView mine = (SwipeListView) tab.findViewById(R.id.my_channels_lv);
        SwipeListView others = (SwipeListView) tab.findViewById(R.id.other_channels_lv);
        await("the channel list", listed(others, "Check-in"), 5000);
        // A fresh account follows nothing, and the followed list is hidden while it is empty.
        assertEquals(View.GONE, mine.getVisibility());

        swipe(others, "Check-in");
        // A full swipe scrolls the row left by exactly its right part's width, revealing the
        // follow button.
        assertEquals(others.getRightViewWidth(), row(others, "Check-in").getScrollX());
        row(others, "Check-in").findViewById(R.id.channel_attention).performClick();
        await("the followed channel", listed(mine, "Check-in"), 5000);
        // Following moves the row between the lists: it leaves the others list as it enters the
        // followed one.
        assertEquals(-1, indexOf(others, "Check-in"));
        // is_follow is read back from the server to confirm the follow went through there, not
        // just in the lists.
        assertEquals(1, call(me, "CHI?channel_id=2").path("is_follow").asInt());
        assertEquals(Arrays.asList("Check-in", "Unfollow"), AppStart.visibleTexts(row(mine, "Check-in")));

        swipe(mine, "Check-in");
        row(mine, "Check-in").findViewById(R.id.channel_attention).performClick();
        await("the unfollowed channel", listed(others, "Check-in"), 5000);
        assertEquals(0, call(me, "CHI?channel_id=2").path("is_follow").asInt());
        // Unfollowing the only followed channel leaves the followed adapter empty.
        assertEquals(0, mine.getAdapter().getCount());

        // Logged out, the tap asks to log in and changes nothing.
        JohnUser.getSharedUser().setLoginInfo(null);
        swipe(others, "Beginners");
        row(others, "Beginners").findViewById(R.id.channel_attention).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NiftyDialogBuilder);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Gives any request the tap might have sent time to reach the server before checking that
        // nothing changed.
        ChannelTestSupport.idle(500);
        assertEquals(0, call(me, "CHI?channel_id=1").path("is_follow").asInt());
    }

    @Test
    public void whenTheServerCannotBeReachedTheErrorPanelShowsAndItsRetryLoads() throws Exception {
        ServerSupport.startServer();
        // Set before bindSpiceServices, so the services are bound to this unreachable address.
        MelkorService.BASE_DOMAIN = "127.0.0.1:1";
        ServerSupport.bindSpiceServices();
        // The test builds the activity itself rather than using AppStart.launch, keeping the
        // controller for the lifecycle cycle below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_channels).performClick();
        View tab = channelsTab(main);
        final View panel = tab.findViewById(R.id.loading_err_layout);
        // Ten seconds here, since a failed connection can take longer than a normal answer.
        await("the error panel", shown(panel), 10000);
        assertEquals(main.getString(R.string.pull_refresh_failure), ShadowToast.getTextOfLatestToast());

        // Offline, a retry tap says so and the panel stays.
        ChannelTestSupport.setOnline(false);
        panel.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // While offline, the retry gives the network toast and sends no load, so the panel stays
        // visible.
        assertEquals(main.getString(R.string.intent_to_network), ShadowToast.getTextOfLatestToast());

        // Back online with the server reachable, the retry loads the list.
        ChannelTestSupport.setOnline(true);
        MelkorService.BASE_DOMAIN = MelkorService.DEFAULT_DOMAIN;
        // Rebinding after the domain change makes the services use the reachable domain again.
        ServerSupport.bindSpiceServices();
        // Runs the activity's stop and start callbacks now that the services have been rebound.
        controller.pause().stop().start().resume();
        panel.performClick();
        // The tap hides the panel at once, before the list has loaded.
        assertEquals(View.GONE, panel.getVisibility());
        await("the channel list", listed((SwipeListView) tab.findViewById(R.id.other_channels_lv), "Beginners"), 5000);
        // The panel stays hidden once the load succeeds.
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aChannelWithAUrlOpensItsWebPageWithTheSessionOrThePluginsCookies() throws Exception {
        MainActivity main = AppStart.launch();
        main.findViewById(R.id.tab_channels).performClick();
        SwipeListView others = (SwipeListView) channelsTab(main).findViewById(R.id.other_channels_lv);
        await("the channel list", listed(others, "Shop"), 5000);

        // Logged out, the plugin channel asks to log in; the plain one opens with the session in its cookies.
        others.performItemClick(row(others, "Radio"), indexOf(others, "Radio"), 0);
        // Logged out, the plugin channel shows the login dialog and starts no activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NiftyDialogBuilder);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        others.performItemClick(row(others, "Shop"), indexOf(others, "Shop"), 0);
        ChannelWebDetailActivity shop = startedWebPage(main);
        WebView web = (WebView) shop.findViewById(R.id.channel_webdetail_web);
        assertEquals("Shop", ((TextView) shop.findViewById(R.id.channel_detail_title)).getText().toString());
        String shopUrl = "https://app.example/plugin/shop/index.php?from=app";
        assertEquals(shopUrl, shadowOf(web).getLastLoadedUrl());
        String shopCookies = CookieManager.getInstance().getCookie(shopUrl);
        // Logged out, the cookies still carry the app's session, with login_user_id 0 for the
        // user.
        assertTrue(shopCookies, shopCookies.contains("session_id=" + JohnUser.getSharedUser().getSessionID()));
        assertTrue(shopCookies, shopCookies.contains("login_user_id=0"));

        // The page's link to a user opens that user's page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "aman://user_outbox_new/10001"));
        Intent user = shadowOf(shop).getNextStartedActivity();
        assertEquals("com.zenrilor.melkor.ACTION_VIEW_USER_INFO", user.getAction());
        assertEquals(10001, user.getIntExtra("userId", 0));

        // Logged in, the dian.fm channel loads its url as it is, with the user in the plugin's cookies.
        AccountLoginResult me = ChannelTestSupport.logInFreshUser();
        others.performItemClick(row(others, "Radio"), indexOf(others, "Radio"), 0);
        ChannelWebDetailActivity radio = startedWebPage(main);
        String url = "https://app.example/plugin/radio/index.php";
        assertEquals(url, shadowOf((WebView) radio.findViewById(R.id.channel_webdetail_web)).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(url);
        // These cookie values are checked against the logged-in account and the plugin token the
        // server returns for this session.
        assertTrue(cookies, cookies.contains("userId=" + me.getUser_id()));
        assertTrue(cookies, cookies.contains("userName=" + me.getUser_name()));
        assertTrue(cookies, cookies.contains("token=" + call(me, "PLI?plugin=dian.fm").path("token").asText()));
    }

    @Test
    public void aChannelPageWhoseInfoOrPluginIsRefusedStopsLoading() throws Exception {
        // startApp loads the server's config, as the splash does, because this test opens the web
        // screen directly without MainActivity.
        ChannelTestSupport.startApp();
        // No such channel; the radio channel's plugin, logged out.
        for (int channel : new int[] {999, 3}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelWebDetailActivity.class);
            ChannelWebDetailActivity page = Robolectric.buildActivity(ChannelWebDetailActivity.class,
                    intent.putExtra("ChannelIDKey", channel)).setup().get();
            final View loading = page.findViewById(R.id.loading);
            await("the loading's end", new ServerSupport.Condition() {
                @Override
                public boolean holds() {
                    // Loading ends with the indicator hidden, whether the answer succeeded or
                    // failed.
                    return loading.getVisibility() == View.GONE;
                }
            }, 5000);
            // Neither refusal leads the page to load any URL.
            assertEquals(null, shadowOf((WebView) page.findViewById(R.id.channel_webdetail_web)).getLastLoadedUrl());
        }
    }

    @Test
    public void aListLoadCutByAStopIsMadeAgainOnReturn() throws Exception {
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_channels).performClick();
        // Runs the tab switch now, so the fragment exists and its list request is sent during the
        // idle below.
        main.getFragmentManager().executePendingTransactions();
        // Another screen opens while the list is loading (sent, its answer not yet taken); back on the tab, the
        // list loads.
        shadowOf(Looper.getMainLooper()).idle();
        // The request reaches the server during this sleep, but its answer waits because the main
        // looper is not run.
        Thread.sleep(1000);
        // The stop comes while the answer is still pending. On resume the tab must load again to
        // fill the list.
        controller.pause().stop().start().resume();
        View tab = channelsTab(main);
        await("the channel list", listed((SwipeListView) tab.findViewById(R.id.other_channels_lv), "Beginners"), 5000);
    }

    @Test
    public void theLinkPageLoadsItsUrlWithASchemeAndBackWalksItsHistory() throws Exception {
        // No server is started here: the link page only loads the URL it is given.
        ServerSupport.bindSpiceServices();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelViewpagerDetailActivity.class);
        intent.putExtra("BannerUrl", "app.example/banner/1.html");
        ActivityController<ChannelViewpagerDetailActivity> controller = Robolectric.buildActivity(
                ChannelViewpagerDetailActivity.class, intent).setup();
        ChannelViewpagerDetailActivity page = controller.get();
        WebView web = (WebView) page.findViewById(R.id.channel_viewpager_web);
        assertEquals("http://app.example/banner/1.html", shadowOf(web).getLastLoadedUrl());
        // Left and come back to, the page loads again in place of the blank one.
        controller.pause().stop();
        // Stopping the screen swaps the page for a blank one, and restarting loads the URL again.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        controller.restart().resume();
        assertEquals("http://app.example/banner/1.html", shadowOf(web).getLastLoadedUrl());
        // The test records each load in the shadow's history itself, so that the back key has an
        // entry to return to.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        // A link on the page loads in place.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.example/banner/2.html"));
        // The page's client returns true and loads the link in the same WebView, rather than
        // leaving it to the system.
        assertEquals("https://app.example/banner/2.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());

        pressBack(page, web);
        // The first back press goes back in the page's history to the first page and leaves the
        // screen open.
        assertEquals("http://app.example/banner/1.html", web.getUrl());
        assertFalse(page.isFinishing());
        pressBack(page, web);
        // With no history left, the listener declines the key, so the screen gets it and finishes.
        assertTrue(page.isFinishing());
    }

    /**
     * The back key as the focused page gets it: its key listener first, then the screen if the listener did not take
     * it. (Robolectric's WebView hands keys to no listener, so the key goes to it as View.dispatchKeyEvent would.)
     */
    private static void pressBack(ChannelViewpagerDetailActivity screen, WebView page) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Reads the key listener the page set through the View's private listener fields. If no
        // listener was set, the call on the next line throws.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mListenerInfo"),
                "mOnKeyListener");
        // Only the down event goes to the listener. The screen gets both down and up, so that its
        // own back handling completes.
        if (!keys.onKey(page, KeyEvent.KEYCODE_BACK, down)) {
            screen.dispatchKeyEvent(down);
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    private static ChannelWebDetailActivity startedWebPage(MainActivity main) throws Exception {
        // The intent is taken off main's queue and used to build the web screen, which Robolectric
        // does not start on its own.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelWebDetailActivity.class.getName(), opened.getComponent().getClassName());
        final ChannelWebDetailActivity page = Robolectric.buildActivity(ChannelWebDetailActivity.class, opened)
                .setup().get();
        final WebView web = (WebView) page.findViewById(R.id.channel_webdetail_web);
        // Any URL being loaded is taken as the sign that the page has finished setting itself up.
        await("the web page", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        }, 5000);
        return page;
    }

    /** Slides the row left under the finger, as far as its right part. */
    private static void swipe(SwipeListView list, String name) {
        View row = row(list, name);
        long t = SystemClock.uptimeMillis();
        // The touch starts 10 px inside the list's right edge, at the row's vertical middle.
        float x = list.getWidth() - 10;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Six moves of 30 px at 10 ms steps. With a 480 px list, x goes from 470 down to 290, a
        // 180 px drag to the left.
        for (int i = 1; i <= 6; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        // The finger lifts where the last move ended, 70 ms after touching down.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, x - 180, y, 0));
    }

    private static ServerSupport.Condition shown(final View view) {
        return new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    private static ServerSupport.Condition listed(final SwipeListView list, final String name) {
        return new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                // Both checks are needed: the list stays hidden while it is empty, even if its
                // adapter already holds rows.
                return list.getVisibility() == View.VISIBLE && indexOf(list, name) >= 0;
            }
        };
    }

    /**
     * Searches the adapter by channel name and returns the first match, or -1 if the name is
     * absent.
     */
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
        // Lays the whole screen out at 480 by 800 px, so the list has created its row views and
        // they have positions.
        list.getRootView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.getRootView().layout(0, 0, 480, 800);
        // Turns the adapter position into a child index by subtracting the first visible position.
        // A row that is not on screen yields an index out of range.
        return list.getChildAt(indexOf(list, name) - list.getFirstVisiblePosition());
    }

    private static View channelsTab(MainActivity main) throws Exception {
        // Idles for 200 ms first, so the tab switch's fragment transaction and view creation have
        // run.
        ChannelTestSupport.idle(200);
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof ChannelsFragment) {
                return f.getView();
            }
        }
        // Fails the test if no ChannelsFragment is attached.
        throw new AssertionError("no channels tab");
    }
}
