/*
 * Tests a channel's feed screen, ChannelFeedsDetailActivity, under Robolectric against the local
 * server, with ChannelTestSupport starting the app, logging users in and calling the server
 * directly. Each test opens the screen with a channel id in its intent, waits through polling
 * helpers built on ChannelTestSupport.await, and compares the adapter's feeds with pages fetched
 * from the server as the same user. Device pictures come from the Images provider registered under
 * MediaStore's authority over files the test writes, and uploads are checked by downloading them
 * back byte for byte. Badge numbers are set and read through MainActivity objects that are never
 * started, so that state outlives any one instance and is cleared before each test.
 */
package com.zenrilor.melkor.ui;

import static com.zenrilor.melkor.ui.ChannelTestSupport.await;
import static com.zenrilor.melkor.ui.ChannelTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrilor.melkor.AppStart;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.model.BADGE_get_number;
import com.zenrilor.melkor.model.FEED_info;
import com.zenrilor.melkor.model.Feed;
import com.zenrilor.melkor.ui.adapter.FeedsMainAdapter;
import com.zenrilor.melkor.ui.view.BadgeView;
import com.zenrilor.melkor.ui.view.animdialog.NiftyDialogBuilder;
import com.zenrilor.orc.john.model.AccountLoginResult;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.BaseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A channel's feed screen: its info and timeline (paging and merging), opening and copying feeds, posting text and
 * pictures (with the picture picker and the upload), the draft kept per channel, and the channel's intro.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelFeedsTest {

    /**
     * These are channel ids on the server. In the tests below, channel 1 is titled Beginners and
     * takes the extra posts, channel 2 is titled Check-in and offers a picture button, and channel
     * 5 has no feeds.
     */
    private static final int BEGINNERS = 1;
    private static final int CHECK_IN = 2;
    private static final int SHOP = 5;

    /**
     * Every test starts logged out with no badge state and with the app started, so badge numbers
     * and logins from one test do not reach the next.
     */
    @Before
    public void loggedOut() throws Exception {
        JohnUser.getSharedUser().setLoginInfo(null);
        new MainActivity().setBadgeNumber(null);
        ChannelTestSupport.startApp();
    }

    @Test
    public void theFeedScreenShowsTheChannelAndItsTimelineOpensFeedsAndCopiesText() throws Exception {
        AccountLoginResult me = ChannelTestSupport.logInFreshUser();
        // Check-in gets a badge of 3 before the screen opens. The refresh must bring that entry
        // down to 0.
        BADGE_get_number badges = new BADGE_get_number();
        badges.setChannel_outbox_badge_number(new HashMap<String, Integer>());
        badges.getChannel_outbox_badge_number().put(String.valueOf(CHECK_IN), 3);
        new MainActivity().setBadgeNumber(badges);

        // open() runs setup, so the first load is already under way when this returns.
        ChannelFeedsDetailActivity screen = open(CHECK_IN).get();
        awaitFeeds(screen);
        assertEquals("Check-in", text(screen, R.id.channel_detail_title));
        assertEquals("Share today's training",
                ((EditText) screen.findViewById(R.id.publish_msg_et)).getHint().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.publish_picture_img).getVisibility());
        // This is the same first page the screen loaded, fetched as the same user. The ids must
        // match in order.
        JsonNode page = call(me, "FTF?timeline_type=channel_outbox_new&channel_id=" + CHECK_IN);
        assertEquals(ids(page), ids(feeds(screen)));
        assertTrue(AppStart.visibleTexts(screen.getWindow().getDecorView())
                .contains(page.path("list").get(0).path("content").asText()));
        // The refresh read the newest feeds, so the channel's badge is 0.
        assertEquals(Integer.valueOf(0), new MainActivity().getBadgeNumber().getChannel_outbox_badge_number()
                .get(String.valueOf(CHECK_IN)));

        // A row opens the feed; what the feed screen returns is merged into the list, or takes the feed out.
        ListView list = listView(screen);
        // Row 0 is the pull-to-refresh header, so row 1 is the first feed.
        list.performItemClick(list.getChildAt(1), 1, 0);
        // The row starts the feed screen for request code 10 through an implicit action, which
        // must resolve to DynamicActivity.
        Intent opened = startedForResult(screen, 10);
        assertEquals("com.zenrilor.melkor.dynamic", opened.getAction());
        assertEquals(DynamicActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(opened, 0).activityInfo.name);
        Feed first = feeds(screen).get(0);
        assertEquals(first.getFeed_id(), opened.getLongExtra("feedID", 0));
        // A JSON round trip copies the first feed, so raising the copy's like count leaves the
        // adapter's own object untouched until the result arrives.
        FEED_info changed = BaseResponse.ObjectFromJSONString(BaseResponse.ObjectToJSONString(first), FEED_info.class);
        changed.setLike_count(first.getLike_count() + 1);
        // A result that is not a deletion replaces the feed in place. Example: 5 likes become 6 in
        // the list's first row.
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, feedResult(changed, false));
        assertEquals(first.getLike_count() + 1, feeds(screen).get(0).getLike_count());
        // A deletion result takes the feed out, leaving the page without its first id.
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, feedResult(changed, true));
        assertEquals(ids(page).subList(1, ids(page).size()), ids(feeds(screen)));

        // A long press offers to copy the feed's text.
        Feed second = feeds(screen).get(0);
        // The long-click listener is called directly with row 1, which is now the feed that was
        // second.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        // The copy entry is found in the dialog by its label text.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.feeds_copy))
                .performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(second.getContent(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theTimelinePagesOlderByTheLastKeyAndMergesNewerPages() throws Exception {
        // A badge state without channel numbers: the refresh leaves it alone.
        new MainActivity().setBadgeNumber(new BADGE_get_number());
        AccountLoginResult me = ChannelTestSupport.logInFreshUser();
        AccountLoginResult writer = ChannelTestSupport.otherUser();
        // Twelve posts in Beginners fill more than one page, since a page holds 10 feeds.
        for (int i = 0; i < 12; i++) {
            post(writer, "Paging feed " + i);
        }
        ChannelFeedsDetailActivity screen = open(BEGINNERS).get();
        awaitFeeds(screen);
        List<Long> shown = ids(call(writer, "FTF?timeline_type=channel_outbox_new&channel_id=" + BEGINNERS));
        assertEquals(10, shown.size());
        assertEquals(shown, ids(feeds(screen)));

        // The last item in sight: the page older than the last key joins the end.
        final ListView list = listView(screen);
        // The list's count includes its header and footer rows. Waiting until the last visible row
        // is within two of the end means the last feed is in sight.
        list.setSelection(list.getCount() - 1);
        await("the end of the list", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return list.getLastVisiblePosition() >= list.getCount() - 2;
            }
        }, 5000);
        // The scroll-idle callback is called directly, doing what a real scroll that stops at the
        // end would do: start loading the next page.
        pullToRefresh(screen).onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The older page is asked for with start set to the tenth id, the last key shown, and it
        // must join the end of the list.
        shown.addAll(ids(call(writer, "FTF?timeline_type=channel_outbox_new&channel_id=" + BEGINNERS + "&start="
                + shown.get(9))));
        awaitCount(screen, shown.size());
        assertEquals(shown, ids(feeds(screen)));

        // A feed posted then joins the top of the whole list.
        ((EditText) screen.findViewById(R.id.publish_msg_et)).setText("Posted after paging " + me.getUser_id());
        screen.findViewById(R.id.publish_submit_btn).performClick();
        awaitTop(screen, "Posted after paging " + me.getUser_id());
        // The feed just posted becomes the first id, ahead of everything paged so far.
        shown.add(0, newest(me));
        assertEquals(shown, ids(feeds(screen)));

        // Pulled down after one new feed: it joins the top.
        long one = post(writer, "One newer feed");
        // pullDown waits for any earlier refresh before pulling.
        pullDown(screen);
        awaitCount(screen, shown.size() + 1);
        assertEquals(Long.valueOf(one), ids(feeds(screen)).get(0));
        assertEquals(shown, ids(feeds(screen)).subList(1, shown.size() + 1));

        // Pulled down after more new feeds than a page: they do not join the list, so they replace it.
        List<Long> newer = new ArrayList<Long>();
        for (int i = 0; i < 11; i++) {
            // Adding each new id at index 0 keeps the list newest first. After 11 posts, its first
            // 10 are what one page returns.
            newer.add(0, post(writer, "Newer feed " + i));
        }
        pullDown(screen);
        awaitCount(screen, 10);
        assertEquals(newer.subList(0, 10), ids(feeds(screen)));
        // The badge state had no channel map, and the refresh left it null instead of creating
        // one.
        assertEquals(null, new MainActivity().getBadgeNumber().getChannel_outbox_badge_number());
    }

    @Test
    public void anEmptyChannelSaysSoAndOfflineTheScreenSaysItCouldNotLoad() throws Exception {
        ChannelFeedsDetailActivity empty = open(SHOP).get();
        // One panel serves both the empty text and the load error. The config's empty_news text
        // says the channel has none.
        final View panel = empty.findViewById(R.id.loading_err_layout);
        await("the empty text", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return panel.getVisibility() == View.VISIBLE;
            }
        }, 5000);
        assertEquals(JohnUser.getSharedUser().safeFindConfigBase("empty_news"), text(empty, R.id.blank_tv));

        // Offline, the screen shows the loading error text in the panel, and a toast with the
        // config's wificonnecterror text.
        ChannelTestSupport.setOnline(false);
        try {
            ChannelFeedsDetailActivity offline = open(BEGINNERS).get();
            assertEquals(View.VISIBLE, offline.findViewById(R.id.loading_err_layout).getVisibility());
            assertEquals(offline.getString(R.string.loading_err), text(offline, R.id.blank_tv));
            assertEquals(JohnUser.getSharedUser().safeFindConfigBase("wificonnecterror"),
                    ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored in finally, so a failed assertion does not leave the next tests offline.
            ChannelTestSupport.setOnline(true);
        }
    }

    @Test
    public void aTypedTextIsPostedAndShowsOnTopButNotABlankOneNorWhenLoggedOut() throws Exception {
        AccountLoginResult me = ChannelTestSupport.logInFreshUser();
        ChannelFeedsDetailActivity screen = open(BEGINNERS).get();
        awaitFeeds(screen);
        EditText input = (EditText) screen.findViewById(R.id.publish_msg_et);
        String content = "How long should I rest between sets? " + me.getUser_id();
        input.setText(content);
        screen.findViewById(R.id.publish_submit_btn).performClick();
        awaitTop(screen, content);
        // After a successful post, the input is cleared.
        assertEquals("", input.getText().toString());
        assertEquals(me.getUser_id(), feeds(screen).get(0).getCreate_user().getUser_id());
        long top = newest(me);

        // A blank text sends nothing.
        input.setText("   ");
        screen.findViewById(R.id.publish_submit_btn).performClick();
        ChannelTestSupport.idle(500);
        assertEquals(top, newest(me));

        // Logged out, the send asks to log in.
        JohnUser.getSharedUser().setLoginInfo(null);
        input.setText("Posted while logged out");
        screen.findViewById(R.id.publish_submit_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NiftyDialogBuilder);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
        ChannelTestSupport.idle(500);
        assertEquals(top, newest(me));
        assertEquals("Posted while logged out", input.getText().toString());
    }

    @Test
    public void picturesPickedFromTheDeviceArePreviewedUploadedAndPosted() throws Exception {
        // Two solid-colour PNGs, red and blue, so the bytes downloaded later tell which picture
        // went where.
        File[] images = {image("first", Color.RED), image("second", Color.BLUE)};
        // The provider lists blue before red. Behind the camera cell at position 0, that puts blue
        // at 1 and red at 2.
        Images.paths = Arrays.asList(images[1].getPath(), images[0].getPath());
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        AccountLoginResult me = ChannelTestSupport.logInFreshUser();
        ChannelFeedsDetailActivity screen = open(CHECK_IN).get();
        awaitFeeds(screen);

        // The picker lists the device's pictures behind the camera cell; two are picked in the preview pager.
        PictrueActivity picker = openPicker(screen);
        GridView grid = (GridView) picker.findViewById(R.id.pictrue_grid);
        // The grid holds three cells: the camera cell plus the two pictures.
        assertEquals(3, grid.getAdapter().getCount());
        // Picking position 2 (red) and then 1 (blue) sets the order of the upload. The first
        // picked becomes the feed's main image, the second its first extra image.
        pick(picker, 2);
        pick(picker, 1);
        assertEquals("Done (2)", text(picker, R.id.pictrue_done));
        picker.findViewById(R.id.pictrue_done).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result reaches the screen for request code 1, the code the picture button
        // used.
        shadowOf(screen).receiveResult(startedForResult(screen, 1), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        awaitPreview(screen);
        // With two pictures picked, the badge over the picture button shows 2.
        assertEquals("2", badge(screen).getText().toString());
        assertEquals(View.VISIBLE, badge(screen).getVisibility());

        String content = "Today's two sets " + me.getUser_id();
        ((EditText) screen.findViewById(R.id.publish_msg_et)).setText(content);
        screen.findViewById(R.id.publish_submit_btn).performClick();
        awaitTop(screen, content);
        Feed feed = feeds(screen).get(0);
        assertEquals(1, feed.getFeed_image_more().size());
        // The upload must keep each picture unchanged: the server returns exactly the bytes that
        // were written.
        assertTrue(Arrays.equals(bytes(images[0]), download(feed.getFeed_image())));
        assertTrue(Arrays.equals(bytes(images[1]), download(feed.getFeed_image_more().get(0))));
        // Once the feed is sent, the badge is hidden again.
        assertEquals(View.GONE, badge(screen).getVisibility());
    }

    @Test
    public void aCameraShotIsPreviewedAndTheDraftIsKeptPerChannel() throws Exception {
        // With no device pictures, the grid holds only the camera cell.
        Images.paths = new ArrayList<String>();
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        ChannelTestSupport.logInFreshUser();
        ActivityController<ChannelFeedsDetailActivity> controller = open(CHECK_IN);
        ChannelFeedsDetailActivity screen = controller.get();
        awaitFeeds(screen);

        // The camera cell takes a shot, which the picker returns at once.
        PictrueActivity picker = openPicker(screen);
        ((GridView) picker.findViewById(R.id.pictrue_grid)).performItemClick(null, 0, 0);
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A green PNG is written at the output path the camera intent names, as a camera would do.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        write(shot, Color.GREEN);
        // An OK result with no data is enough: the picker finishes and returns the shot at once.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(startedForResult(screen, 1), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        awaitPreview(screen);
        // A single picture shows no badge.
        assertEquals(View.GONE, badge(screen).getVisibility());

        // The text and the shot are kept for this channel when the screen goes, and come back with it.
        ((EditText) screen.findViewById(R.id.publish_msg_et)).setText("Draft for check-in");
        // Destroying the screen stores the text and the shot as Check-in's draft.
        controller.pause().stop().destroy();
        ChannelFeedsDetailActivity again = open(CHECK_IN).get();
        awaitFeeds(again);
        assertEquals("Draft for check-in", ((EditText) again.findViewById(R.id.publish_msg_et)).getText().toString());
        awaitPreview(again);
        again.findViewById(R.id.publish_picture_img).performClick();
        assertEquals(Arrays.asList("file://" + shot.getPath()),
                startedForResult(again, 1).getStringArrayListExtra("camera_selected"));

        // Beginners opens with an empty input, so the draft belongs to Check-in only.
        ChannelFeedsDetailActivity other = open(BEGINNERS).get();
        awaitFeeds(other);
        assertEquals("", ((EditText) other.findViewById(R.id.publish_msg_et)).getText().toString());
    }

    @Test
    public void theIntroShowsTheChannelAndItsButtonFollowsAndUnfollows() throws Exception {
        AccountLoginResult me = ChannelTestSupport.logInFreshUser();
        ChannelFeedsDetailActivity screen = open(BEGINNERS).get();
        awaitFeeds(screen);
        // The more button opens the channel's intro screen.
        screen.findViewById(R.id.channel_detail_more_imgbt).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChannelIntrodeuceDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Opened offline it asks for nothing; back online, the next resume loads the channel.
        ChannelTestSupport.setOnline(false);
        // The intro is built while offline, so its create asks for nothing. Online again, the
        // pause and resume must do the loading.
        ActivityController<ChannelIntrodeuceDetailActivity> controller = Robolectric.buildActivity(
                ChannelIntrodeuceDetailActivity.class, opened).setup();
        ChannelTestSupport.setOnline(true);
        final ChannelIntrodeuceDetailActivity intro = controller.get();
        controller.pause().resume();
        awaitText(intro, R.id.channel_name_tv, "Beginners");
        assertEquals("Ask anything about getting started.", text(intro, R.id.channel_introduction));
        assertEquals("Follow", text(intro, R.id.channel_condition_tv));

        // Each click flips the follow state. The server's is_follow confirms it: 1 after
        // following, 0 after unfollowing.
        intro.findViewById(R.id.channel_condition_tv).performClick();
        awaitText(intro, R.id.channel_condition_tv, "Unfollow");
        assertEquals(1, call(me, "CHI?channel_id=" + BEGINNERS).path("is_follow").asInt());
        intro.findViewById(R.id.channel_condition_tv).performClick();
        awaitText(intro, R.id.channel_condition_tv, "Follow");
        assertEquals(0, call(me, "CHI?channel_id=" + BEGINNERS).path("is_follow").asInt());

        // Logged out, the click shows the login dialog, and the button still reads Follow after
        // 500 ms.
        JohnUser.getSharedUser().setLoginInfo(null);
        intro.findViewById(R.id.channel_condition_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NiftyDialogBuilder);
        ChannelTestSupport.idle(500);
        assertEquals("Follow", text(intro, R.id.channel_condition_tv));
    }

    /** The device's pictures as MediaStore lists them (newest first): a provider over the files a test names. */
    public static class Images extends ContentProvider {
        /**
         * Set by a test before the provider is registered, and read on every query.
         */
        static List<String> paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each query ignores the projection, selection and order it is given. It returns a
            // single DATA column, one row per path, in list order.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same image type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is stored: inserts give null, and deletes and updates change no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** What the feed screen returns for a feed: the feed as JSON, and whether it was deleted. */
    private static Intent feedResult(FEED_info feed, boolean deleted) {
        // The result carries the feed JSON under feedinfo and the deletion flag under
        // feedinfodelete.
        return new Intent().putExtra("feedinfo", BaseResponse.ObjectToJSONString(feed)).putExtra("feedinfodelete", deleted);
    }

    /** What the screen last started for a result, which must be for this request code. */
    private static Intent startedForResult(Activity screen, int requestCode) {
        // This takes the intent off the screen's queue of activities started for a result, and
        // fails on any other request code.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    private static ActivityController<ChannelFeedsDetailActivity> open(int channel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelFeedsDetailActivity.class);
        // The screen reads the channel id from the ChannelIDKey extra, as an int.
        intent.putExtra("ChannelIDKey", channel);
        return Robolectric.buildActivity(ChannelFeedsDetailActivity.class, intent).setup();
    }

    private static PictrueActivity openPicker(ChannelFeedsDetailActivity screen) {
        screen.findViewById(R.id.publish_picture_img).performClick();
        // A peek, not a take, leaves the request queued, so startedForResult can later claim it
        // with request code 1.
        Intent intent = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals("com.zenrilor.melkor.pictrue", intent.getAction());
        assertEquals(PictrueActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        // The picker is built from a copy of the screen's intent.
        return Robolectric.buildActivity(PictrueActivity.class, new Intent(intent)).setup().get();
    }

    /** Opens the picture at grid position in the preview pager, selects it there and closes the pager. */
    private static void pick(PictrueActivity picker, int position) throws Exception {
        GridView grid = (GridView) picker.findViewById(R.id.pictrue_grid);
        // The item's position and id are both the grid position.
        grid.performItemClick(grid.getChildAt(position), position, position);
        ViewPager pager = (ViewPager) picker.findViewById(R.id.pictrue_viewpager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The 100 ms idle lets the pager lay out its pages before they are searched.
        ChannelTestSupport.idle(100);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager holds neighbouring pages as children too, so the right page is the one
            // showing the counter "position/total". The total leaves out the camera cell. Example:
            // with two pictures, position 2 looks for "2/2".
            if (find(pager.getChildAt(i), position + "/" + (grid.getAdapter().getCount() - 1)) != null) {
                page = pager.getChildAt(i);
            }
        }
        page.findViewById(R.id.photo_select_imgbtn).performClick();
        page.findViewById(R.id.close_imgbtn).performClick();
        assertEquals(View.GONE, pager.getVisibility());
    }

    /**
     * The search is depth first and ignores visibility. The first TextView whose text equals the
     * given one wins, and null means none matched.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static BadgeView badge(ChannelFeedsDetailActivity screen) {
        // The badge is the second child of the frame that holds the picture button.
        ViewGroup frame = (ViewGroup) screen.findViewById(R.id.publish_picture_img).getParent();
        return (BadgeView) frame.getChildAt(1);
    }

    private static void awaitPreview(ChannelFeedsDetailActivity screen) throws Exception {
        final ImageView preview = (ImageView) screen.findViewById(R.id.publish_picture_img);
        await("the picture's preview", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                // A StateListDrawable counts as no preview yet. Any other drawable means the
                // picture has loaded.
                return preview.getDrawable() != null && !(preview.getDrawable() instanceof StateListDrawable);
            }
        }, 5000);
    }

    private static ListView listView(ChannelFeedsDetailActivity screen) {
        return pullToRefresh(screen).getRefreshableView();
    }

    private static PullToRefreshListView pullToRefresh(ChannelFeedsDetailActivity screen) {
        return (PullToRefreshListView) screen.findViewById(R.id.channel_feeds_pull_refresh_list);
    }

    /** A finger pulls the list down from its top and lets go, once the last refresh is over. */
    private static void pullDown(ChannelFeedsDetailActivity screen) throws Exception {
        // The list goes to the top first. The pull waits until no refresh is running, the header
        // or the first feed is the first visible row, and that row sits no higher than the list.
        final PullToRefreshListView view = pullToRefresh(screen);
        final ListView list = view.getRefreshableView();
        list.setSelection(0);
        await("the top of the list, done refreshing", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return !view.isRefreshing() && list.getFirstVisiblePosition() <= 1
                        && list.getChildAt(0).getTop() >= list.getTop();
            }
        }, 5000);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The finger goes down at y 10, moves in ten steps of 40 px to y 410, and lifts there: a
        // 400 px pull over 120 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + 40 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 410, 0));
    }

    private static List<Feed> feeds(ChannelFeedsDetailActivity screen) {
        // The list adapter is a HeaderViewListAdapter because of the header. Unwrapping it gives
        // positions that count feeds only.
        FeedsMainAdapter adapter = (FeedsMainAdapter) ((HeaderViewListAdapter) pullToRefresh(screen)
                .getRefreshableView().getAdapter()).getWrappedAdapter();
        List<Feed> feeds = new ArrayList<Feed>();
        for (int i = 0; i < adapter.getCount(); i++) {
            feeds.add(adapter.getItem(i));
        }
        return feeds;
    }

    private static List<Long> ids(List<Feed> feeds) {
        List<Long> ids = new ArrayList<Long>();
        for (Feed feed : feeds) {
            ids.add(feed.getFeed_id());
        }
        return ids;
    }

    private static List<Long> ids(JsonNode page) {
        List<Long> ids = new ArrayList<Long>();
        // The ids come from the server page's list array, in order. A page without that array
        // gives an empty list.
        for (JsonNode feed : page.path("list")) {
            ids.add(feed.path("feed_id").asLong());
        }
        return ids;
    }

    private static void awaitFeeds(final ChannelFeedsDetailActivity screen) throws Exception {
        await("the channel's feeds", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                // Ready means an adapter is set, at least one feed is loaded, and the channel's
                // title has arrived.
                return pullToRefresh(screen).getRefreshableView().getAdapter() != null && !feeds(screen).isEmpty()
                        && text(screen, R.id.channel_detail_title).length() > 0;
            }
        }, 5000);
    }

    private static void awaitCount(final ChannelFeedsDetailActivity screen, final int count) throws Exception {
        await(count + " feeds", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return feeds(screen).size() == count;
            }
        }, 5000);
    }

    private static void awaitTop(final ChannelFeedsDetailActivity screen, final String content) throws Exception {
        await("the new feed on top", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                // Ten seconds are allowed here, twice the other waits, because a post may first
                // upload pictures.
                return !feeds(screen).isEmpty() && content.equals(feeds(screen).get(0).getContent());
            }
        }, 10000);
    }

    private static void awaitText(final Activity screen, final int id, final String text) throws Exception {
        await("\"" + text + "\"", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return text.equals(text(screen, id));
            }
        }, 5000);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static long post(AccountLoginResult user, String content) throws Exception {
        // The post goes straight to the server into Beginners. The result is the new feed's id.
        return ChannelTestSupport.post(user, BEGINNERS, content).path("feed_id").asLong();
    }

    /** The id of the newest feed the user has posted, 0 for none. */
    private static long newest(AccountLoginResult user) throws Exception {
        // The value comes from the user's own outbox page. asLong turns a missing prev_start_key
        // into 0.
        return call(user, "FTF?timeline_type=user_outbox_new&user_id=" + user.getUser_id()).path("prev_start_key")
                .asLong();
    }

    private static File image(String name, int color) throws Exception {
        // The picture files live in the app's external files directory.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name + ".png");
        write(file, color);
        return file;
    }

    private static void write(File file, int color) throws Exception {
        // The picture is a 64 by 48 bitmap filled with one colour and saved as PNG.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static byte[] bytes(File file) throws Exception {
        return read(new java.io.FileInputStream(file));
    }

    /** The picture behind an image store url, from the stand-in server. */
    private static byte[] download(String url) throws Exception {
        // The image store's base url is rewritten to the local server over plain http, so the
        // picture can be fetched outside the app.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace("https://api.backend.example/",
                "http://127.0.0.1/")).openConnection(Proxy.NO_PROXY);
        try {
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The loop copies until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // The stream is closed here, including a connection's stream. An exception during the copy
        // skips the close.
        in.close();
        return out.toByteArray();
    }
}
