/*
 * Drives the main screen's feeds tab, the rows FeedsMainAdapter builds, and one channel screen's
 * plugin page through Robolectric, against the server that ServerSupport starts. Tests create
 * users and feeds with server calls, set the viewer through JohnUser's shared user, build
 * MainActivity and wait until FeedsFragment's adapter lists the expected feed ids. Actions are
 * made on the real row views. Their effect is then checked in three places: the adapter's own Feed
 * objects, the views, and the server's copy of the feed. Started activities and broadcasts come
 * from Robolectric's records, and network loss is simulated through the ConnectivityManager
 * shadow.
 */
package com.zenrilor.melkor.ui;

import static com.zenrilor.melkor.ui.FeedsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowInstrumentation;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrilor.melkor.AppStart;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.model.Feed;
import com.zenrilor.melkor.ui.adapter.FeedsMainAdapter;
import com.zenrilor.melkor.ui.view.IntentSpan;
import com.zenrilor.orc.john.model.AccountLoginResult;
import com.zenrilor.orc.john.model.JohnUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The feeds tab (the inbox timeline and the hooks MainActivity calls) and the feed rows of FeedsMainAdapter, against
 * the stand-in server. Channel 3 starts with no feeds, so an account that follows only it sees, newest first, the feeds
 * the tests post there.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsTabTest {

    private static final int QUIET_CHANNEL = 3;

    @Before
    public void setUp() throws Exception {
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
        JohnUser.getSharedUser().setLoginInfo(null);
        // Sets the badge number to null through a MainActivity made outside Robolectric's
        // lifecycle, before any test activity is built.
        new MainActivity().setBadgeNumber(null);
        ServerSupport.enableButterKnifeClicks();
    }

    @Test
    public void feedsTabShowsTheInboxOfWhoLogsInWithOlderAndNewerFeeds() throws Exception {
        AccountLoginResult reader = newUser("Inbox_reader");
        call(reader, "CHF?channel_id=" + QUIET_CHANNEL);
        List<Long> posted = new ArrayList<Long>();
        // Twelve feeds, each inserted at the front, so posted ends newest first, with index 0
        // holding "Inbox feed 11"; twelve is more than the ten expected before scrolling.
        for (int i = 0; i < 12; i++) {
            posted.add(0, post(reader, QUIET_CHANNEL, "Inbox feed " + i));
        }
        // With nobody logged in the tab still fills; that first load is awaited so the later
        // reload is a change of user, not the first load.
        final MainActivity main = AppStart.launch();
        final FeedsFragment feeds = feedsFragment(main);
        waitFor("the inbox of nobody", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return feeds.getmAdapter().getCount() > 0;
            }
        }, 10000);

        // The user logs in on another screen and comes back: the tab shows that user's inbox, newest first.
        JohnUser.getSharedUser().setLoginInfo(reader);
        // Pausing and resuming the main screen plays the return from the login screen, and the
        // resume is where the tab picks up the new user.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        // Only the ten newest are expected before the list is scrolled.
        waitForIds(feeds, posted.subList(0, 10));
        assertTrue(AppStart.visibleTexts(main.getWindow().getDecorView()).contains("Inbox feed 11"));

        // The last item scrolls into view: the older feeds join the end.
        ListView list = listView(feeds);
        // Selecting the second-to-last position brings the last feed row into view; with 12
        // positions, lastVisible waits for position 10 or higher.
        list.setSelection(list.getCount() - 2);
        waitFor("the end of the list", lastVisible(list), 5000);
        // Offline nothing loads and the user is told so; once online again the next try loads.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The scroll listener is called directly with IDLE, as when scrolling stops at the end of
        // the list.
        pullToRefresh(feeds).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(main.getString(R.string.intent_to_network), ShadowToast.getTextOfLatestToast());
        // The saved network info is put back, and the next idle call loads the two older feeds,
        // giving all twelve.
        shadowOf(cm).setActiveNetworkInfo(online);
        pullToRefresh(feeds).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForIds(feeds, posted);

        // Someone posts: the tab badge counts it; pulling down puts it on top and clears the badge.
        long newer = post(newUser("Inbox_writer"), QUIET_CHANNEL, "Newer inbox feed");
        // Requests the badge number directly instead of waiting for the main screen to do so.
        main.RequestBadgeNumber();
        final View badge = main.findViewById(R.id.tab_feeds_badge);
        waitFor("the inbox badge", visible(badge, true), 5000);
        // A pull only refreshes once the list is at its top, hence the wait on firstVisible.
        list.setSelection(0);
        waitFor("the top of the list", firstVisible(list), 5000);
        // A 400-pixel pull down; drag shows the touch sequence.
        drag(pullToRefresh(feeds), 400);
        posted.add(0, newer);
        waitForIds(feeds, posted);
        waitFor("the badge to clear", visible(badge, false), 5000);
        // The stored badge number is cleared as well, not only the badge view.
        assertEquals(0, main.getBadgeNumber().getUser_inbox_badge_number());
    }

    @Test
    public void withoutNetworkTheRetryPanelShowsAndATapLoads() throws Exception {
        // The network is removed before the main screen exists, so the tab's very first load meets
        // it.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final FeedsFragment feeds = feedsFragment(main);
        // The retry panel takes the spinner's place; both are looked up in the fragment's view.
        View retry = feeds.getView().findViewById(R.id.loading_err_layout);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, feeds.getView().findViewById(R.id.loading).getVisibility());
        assertEquals(main.getString(R.string.intent_to_network), ShadowToast.getTextOfLatestToast());
        assertEquals(0, feeds.getmAdapter().getCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        click(retry);
        // Checked right after the click, before any load ends: the tap hides the panel at once.
        assertEquals(View.GONE, retry.getVisibility());
        waitFor("the inbox", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return feeds.getmAdapter().getCount() > 0;
            }
        }, 10000);
    }

    @Test
    public void mainActivityHooksFetchNewerDropDeletedAndShowPictures() throws Exception {
        AccountLoginResult reader = newUser("Hook_reader");
        call(reader, "CHF?channel_id=" + QUIET_CHANNEL);
        AccountLoginResult writer = newUser("Hook_writer");
        long first = post(writer, QUIET_CHANNEL, "Hook feed");
        // Three uploads joined by commas make a feed with three pictures, which the row's grid
        // must list.
        long pictures = call(writer, "FEA?channel_id=" + QUIET_CHANNEL + "&content=Three+pictures&feed_image="
                + FeedsTestSupport.upload(writer) + "," + FeedsTestSupport.upload(writer) + ","
                + FeedsTestSupport.upload(writer)).path("feed_id").asLong();
        JohnUser.getSharedUser().setLoginInfo(reader);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final FeedsFragment feeds = feedsFragment(main);
        waitForIds(feeds, list(pictures, first));

        // Tapping the feeds tab again fetches the newest feeds.
        long newer = post(writer, QUIET_CHANNEL, "Hook feed, newer");
        // A click on the tab that is already selected; the list then expects the newer feed first.
        main.findViewById(R.id.tab_feeds).performClick();
        waitForIds(feeds, list(newer, pictures, first));

        // A feed deleted on another screen leaves the list.
        main.sendBroadcast(new Intent("com.zenrilor.melkor.ACTION_DELETE_FEED").putExtra("deletefeedID", newer));
        // The deletion broadcast carries only the feed id, and the row with that id is expected to
        // leave while the rest stay in order.
        waitForIds(feeds, list(pictures, first));

        // A picture of a row opens the full-screen viewer on that picture; a tap on it closes the viewer.
        View row = row(feeds, pictures);
        // The grid is taken to be the first child of the row's picture layout.
        GridView grid = (GridView) ((ViewGroup) row.findViewById(R.id.feeds_newstyle_pictrue_layout)).getChildAt(0);
        assertEquals(3, grid.getAdapter().getCount());
        // The third picture (position 2) is clicked, and the viewer must open on that same index.
        grid.performItemClick(null, 2, 2);
        final View viewer = feeds.getView().findViewById(R.id.feeds_pitrue_layout);
        waitFor("the picture viewer", visible(viewer, true), 5000);
        ViewPager pager = (ViewPager) feeds.getView().findViewById(R.id.feeds_pitrue_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // The pager's first child is taken as the picture on screen; the wait needs both a
        // drawable and a laid-out width because the touch below aims at its centre.
        final ImageView photo = (ImageView) pager.getChildAt(0);
        waitFor("the picture", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return photo.getDrawable() != null && photo.getWidth() > 0;
            }
        }, 5000);
        // A down and an up 50 ms apart at the picture's centre form one tap.
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, photo.getWidth() / 2f,
                photo.getHeight() / 2f, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, photo.getWidth() / 2f,
                photo.getHeight() / 2f, 0));
        waitFor("the viewer to close", visible(viewer, false), 5000);
    }

    @Test
    public void feedRowsLikeFavouriteChatOpenAndDeleteTheirOwn() throws Exception {
        AccountLoginResult reader = newUser("Row_reader");
        call(reader, "CHF?channel_id=" + QUIET_CHANNEL);
        AccountLoginResult author = newUser("Row_author");
        // The author's feed holds a link, which the row turns into clickable link text.
        long others = post(author, QUIET_CHANNEL, "Read http://www.example.com/page.html for more");
        long own = post(reader, QUIET_CHANNEL, "My own feed");
        JohnUser.getSharedUser().setLoginInfo(reader);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeedsFragment feeds = feedsFragment(main);
        waitForIds(feeds, list(own, others));

        // Like: the count goes up by one with the "+1" rising, on the row and on the server.
        View row = row(feeds, others);
        // The model fetched after the click is the adapter's own Feed, so the wait below sees the
        // row's update as it happens.
        row.findViewById(R.id.feeds_frends_zan_imgbt).performClick();
        final Feed liked = feedOf(feeds, others);
        waitFor("the like", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return liked.getIs_like() == 1;
            }
        }, 5000);
        assertEquals(1, liked.getLike_count());
        // The rising "+1" view gets an animation on the like and is hidden again after a second.
        View plusOne = row.findViewById(R.id.feeds_frends_zan_add_tv);
        assertNotNull(plusOne.getAnimation());
        pause(1000);
        assertEquals(View.GONE, plusOne.getVisibility());
        // The row is looked up again because the list may rebind rows after the update.
        assertEquals("1 likes", text(row(feeds, others), R.id.feeds_frends_zan_tv));
        assertEquals(1, feed(reader, others).path("like_count").asInt());

        // Favourite on.
        row.findViewById(R.id.feeds_frends_condition_imgbt).performClick();
        waitFor("the favourite", isFav(liked, 1), 5000);
        assertEquals(1, feed(reader, others).path("is_fav").asInt());

        // Chat with the author, carrying the feed.
        row.findViewById(R.id.feeds_frends_talk_imgbt).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        // For another user's feed the chat goes to the author: helpHeId is the author's id as a
        // string and the first extraValue is the feed id.
        assertEquals(String.valueOf(author.getUser_id()), chat.getStringExtra("helpHeId"));
        assertEquals(String.valueOf(others), chat.getStringArrayExtra("extraValue")[0]);

        // The link shows as link text and opens the web page; the rest of the text opens the feed.
        TextView content = (TextView) row.findViewById(R.id.feeds_message_content_tv);
        // Note the trailing space after the rest of the text, and the single IntentSpan covering
        // only the link.
        assertEquals("Read \u261e" + linkText(main) + " for more ", content.getText().toString());
        IntentSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), IntentSpan.class);
        assertEquals(1, links.length);
        // onClick is called on the span directly; it must open ChannelViewpagerDetailActivity with
        // the address in the BannerUrl extra.
        links[0].onClick(content);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelViewpagerDetailActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.example.com/page.html", web.getStringExtra("BannerUrl"));
        // A tap outside the link opens the detail by action with the feedID extra, the intent
        // FeedDetailTest builds by hand.
        tap(content);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.zenrilor.melkor.dynamic", detail.getAction());
        assertEquals(others, detail.getLongExtra("feedID", 0));

        // The channel label opens the channel, the avatar the author's page.
        row.findViewById(R.id.channel_acount_tv).performClick();
        // ChannelIDKey carries the channel as an int.
        assertEquals(QUIET_CHANNEL, shadowOf(main).getNextStartedActivity().getIntExtra("ChannelIDKey", 0));
        row.findViewById(R.id.circle_touxiang_img).performClick();
        Intent user = shadowOf(main).getNextStartedActivity();
        assertEquals("com.zenrilor.melkor.ACTION_VIEW_USER_INFO", user.getAction());
        assertEquals(author.getUser_id(), user.getIntExtra("userId", 0));

        // Delete your own feed after the confirmation: the row goes and the other screens hear of it.
        row(feeds, own).findViewById(R.id.feeds_frends_talk_imgbt).performClick();
        // On the reader's own row, the button that chats on others' rows asks to delete; sum_ok
        // confirms.
        tapInLatestDialog(main.getString(R.string.sum_ok));
        waitForIds(feeds, list(others));
        Intent deleted = lastBroadcast("com.zenrilor.melkor.ACTION_DELETE_FEED");
        assertEquals(own, deleted.getLongExtra("deletefeedID", 0));
        // A lookup of the deleted feed with no login returns status 1404, as in the detail test.
        assertEquals(1404, status(null, "FEI?feed_id=" + own));
    }

    @Test
    public void marksNeedLoginLikeCountsOnceAndFavouriteToggles() throws Exception {
        AccountLoginResult reader = newUser("Mark_reader");
        call(reader, "CHF?channel_id=" + QUIET_CHANNEL);
        AccountLoginResult author = newUser("Mark_author");
        long id = post(author, QUIET_CHANNEL, "Mark this feed");
        JohnUser.getSharedUser().setLoginInfo(reader);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeedsFragment feeds = feedsFragment(main);
        waitForIds(feeds, list(id));
        View row = row(feeds, id);
        // Taken before any mark, so the same object is checked after each step.
        final Feed feed = feedOf(feeds, id);

        // Logged out, a mark asks to log in and sends nothing.
        JohnUser.getSharedUser().setLoginInfo(null);
        // Logging out after the list has loaded keeps the rows on screen while the marks are
        // refused.
        row.findViewById(R.id.feeds_frends_zan_imgbt).performClick();
        row.findViewById(R.id.feeds_frends_condition_imgbt).performClick();
        // Only the latest dialog is checked, and it is dismissed before the login comes back.
        assertNotNull(FeedsTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.intent_to_login)));
        ShadowDialog.getLatestDialog().dismiss();
        pause(500);
        assertEquals(0, feed.getIs_like());
        assertEquals(0, feed(reader, id).path("like_count").asInt());
        assertEquals(0, feed(reader, id).path("is_fav").asInt());

        // A like counts once: a second tap on a liked feed sends nothing.
        JohnUser.getSharedUser().setLoginInfo(reader);
        row.findViewById(R.id.feeds_frends_zan_imgbt).performClick();
        waitFor("the like", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return feed.getIs_like() == 1;
            }
        }, 5000);
        // The row is fetched again after the like because rebinding may have replaced it; the
        // second tap must leave the count at one, both locally and on the server.
        row = row(feeds, id);
        row.findViewById(R.id.feeds_frends_zan_imgbt).performClick();
        pause(500);
        assertEquals(1, feed.getLike_count());
        assertEquals(1, feed(reader, id).path("like_count").asInt());

        // The favourite goes on and off again.
        row.findViewById(R.id.feeds_frends_condition_imgbt).performClick();
        waitFor("the favourite", isFav(feed, 1), 5000);
        assertEquals(1, feed(reader, id).path("is_fav").asInt());
        // Unlike the like, the favourite toggles, so a second tap on a fresh row must turn it off.
        row(feeds, id).findViewById(R.id.feeds_frends_condition_imgbt).performClick();
        waitFor("no favourite", isFav(feed, 0), 5000);
        assertEquals(0, feed(reader, id).path("is_fav").asInt());
    }

    @Test
    public void onlyTheAuthorDeletesAFeedAndAVoiceFeedPlaysAndPauses() throws Exception {
        AccountLoginResult reader = newUser("Voice_reader");
        call(reader, "CHF?channel_id=" + QUIET_CHANNEL);
        AccountLoginResult author = newUser("Voice_author");
        long id = post(author, QUIET_CHANNEL, "Listen to this");
        JohnUser.getSharedUser().setLoginInfo(reader);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeedsFragment feeds = feedsFragment(main);
        waitForIds(feeds, list(id));

        // On another's feed the button beside the marks chats; it offers no delete.
        row(feeds, id).findViewById(R.id.feeds_frends_talk_imgbt).performClick();
        // Another user's feed opens the chat screen; the dialog check passes when there is no
        // dialog at all or one that is not showing.
        assertEquals("com.zenrilor.hxchat.ui.ChatActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // The feed still exists on the server after the tap.
        assertEquals(id, feed(reader, id).path("feed_id").asLong());

        // A voice feed plays on a tap and pauses on the next.
        String voice = "https://api.backend.example/voice/1.mp3";
        // Robolectric's MediaPlayer rejects a data source it has no media info for, so this one is
        // registered as 5000 ms long and prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The voice address is set on the adapter's model, and the row looked up next must show
        // the voice layout.
        feedOf(feeds, id).setVoice_url(voice);
        FeedsMainAdapter adapter = feeds.getmAdapter();
        View row = row(feeds, id);
        assertEquals(View.VISIBLE, row.findViewById(R.id.feed_voice_layout).getVisibility());
        row.findViewById(R.id.voice_layout).performClick();
        // Gives the player time to prepare and start.
        pause(300);
        // The adapter's player keeps the last address it played.
        assertTrue(adapter.player.isPlaying());
        assertEquals(voice, adapter.player.getLastURL());
        row.findViewById(R.id.voice_layout).performClick();
        // Pausing is checked at once, with no wait.
        assertFalse(adapter.player.isPlaying());
    }

    @Test
    public void channelPluginPageReloadsOnTheMainThreadOncePerPeriodUntilItLeaves() throws Exception {
        // The screen opens on channel 4 through the ChannelIDKey extra, and its list is then
        // polled until a plugin page appears.
        ActivityController<ChannelFeedsDetailActivity> controller = Robolectric.buildActivity(
                ChannelFeedsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        ChannelFeedsDetailActivity.class).putExtra("ChannelIDKey", 4)).setup();
        final ListView list = ((PullToRefreshListView) controller.get()
                .findViewById(R.id.channel_feeds_pull_refresh_list)).getRefreshableView();
        waitFor("the plugin page", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return pluginPage(list) != null;
            }
        }, 10000);
        WebView plugin = pluginPage(list);
        assertEquals("https://app.example/plugin/schedule/index.php", shadowOf(plugin).getLastLoadedUrl());

        // Binding the first row again replaces its reload loop: one reload a period, on the main thread.
        ((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        // notifyDataSetChanged on the wrapped adapter rebinds the rows, and idling the main looper
        // runs that rebinding before the reload count is taken.
        shadowOf(Looper.getMainLooper()).idle();
        int reloads = shadowOf(plugin).getReloadInvocations();
        // 31 seconds of main-looper time must add exactly one reload; two loops left running would
        // show as more than one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(reloads + 1, shadowOf(plugin).getReloadInvocations());

        // Once the screen is gone the page reloads no more.
        controller.pause().stop().destroy();
        // After pause, stop and destroy in lifecycle order, 61 more seconds must add no reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(reloads + 1, shadowOf(plugin).getReloadInvocations());
    }

    // ---- helpers ----

    /** The channel plugin page shown in the list's first row, or null. */
    private static WebView pluginPage(ListView list) {
        // Only the rows currently laid out as children are searched, and a page counts only while
        // it is visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            View page = list.getChildAt(i).findViewById(R.id.channel_plugin_webview);
            if (page != null && page.getVisibility() == View.VISIBLE) {
                return (WebView) page;
            }
        }
        return null;
    }

    /**
     * Polls the given Feed object, here always the adapter's own model.
     */
    private static ServerSupport.Condition isFav(final Feed feed, final int fav) {
        return new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return feed.getIs_fav() == fav;
            }
        };
    }

    /**
     * Polled after a setSelection near the end of the list.
     */
    private static ServerSupport.Condition lastVisible(final ListView list) {
        return new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                // The last position is the pull-up footer.
                return list.getLastVisiblePosition() >= list.getCount() - 2;
            }
        };
    }

    private static ServerSupport.Condition firstVisible(final ListView list) {
        return new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                // As the list tells it is at its top for a pull: the header or the first feed shows whole.
                return list.getFirstVisiblePosition() <= 1 && list.getChildAt(0).getTop() >= list.getTop();
            }
        };
    }

    /** A finger pulls the view down by dy pixels and lets go. */
    private static void drag(View view, int dy) {
        // For dy = 400: down at y 10, then ten moves 10 ms apart to y 50, 90 … 410, then up at y
        // 410 at 120 ms, all at the view's middle x.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 10 + dy, 0));
    }

}
