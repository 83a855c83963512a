/*
 * Drives the feed detail screen, the full-screen video page and the intro web page through
 * Robolectric, against the server that ServerSupport starts. Server calls create the users, feeds
 * and orders first. Each screen is then built directly from the intent the app would start,
 * because Robolectric records started activities instead of launching them, so results and
 * broadcasts are read from its records or handed back by hand. Each step is checked both in the
 * views and in the server's copy of the feed. FeedsTestSupport supplies the calls, uploads, taps
 * and polling, and the helpers at the end read texts and build the conditions that waitFor polls.
 */
package com.zenrilor.melkor.ui;

import static com.zenrilor.melkor.ui.FeedsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.model.Feed;
import com.zenrilor.orc.john.model.AccountLoginResult;
import com.zenrilor.orc.john.model.JohnUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/**
 * The feed detail (DynamicActivity, opened from the feeds tab), the video page it opens and the intro web page,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailTest {

    /**
     * The only channel the feeds here are posted to, so the lists and details only ever hold feeds
     * these tests made.
     */
    private static final int QUIET_CHANNEL = 3;

    @Before
    public void setUp() throws Exception {
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
        // Every test starts logged out; a test that needs a viewer sets one only after its server
        // calls, so those calls never depend on the shared login.
        JohnUser.getSharedUser().setLoginInfo(null);
        ServerSupport.enableButterKnifeClicks();
    }

    @Test
    public void feedDetailShowsTheFeedTakesMarksFollowsAndReturnsTheChangedFeed() throws Exception {
        final AccountLoginResult reader = newUser("Detail_reader");
        // Made for the reader before the author posts, as in the other inbox tests, so the
        // author's feed is expected in the reader's list (waitForIds below).
        call(reader, "CHF?channel_id=" + QUIET_CHANNEL);
        final AccountLoginResult author = newUser("Detail_author");
        // Two uploads joined by a comma give the feed two pictures, which is why the picture group
        // later holds exactly two children; enc keeps the link intact inside the query string.
        long id = call(author, "FEA?channel_id=" + QUIET_CHANNEL + "&content=" + enc("See http://www.example.com/d.html")
                + "&feed_image=" + upload(author) + "," + upload(author)).path("feed_id").asLong();
        // The detail is viewed by someone other than the author, which is why the follow panel
        // shows and the author's delete is not offered.
        JohnUser.getSharedUser().setLoginInfo(reader);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeedsFragment feeds = feedsFragment(main);
        waitForIds(feeds, list(id));

        // A tap on the feed's text opens the detail.
        tap((TextView) row(feeds, id).findViewById(R.id.feeds_message_content_tv));
        // The row starts the detail for a result; the recorded intent is reused to build the
        // detail and later to route its result back to the main activity.
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        final DynamicActivity detail = Robolectric.buildActivity(DynamicActivity.class, new Intent(open.intent)).setup().get();
        // Polls until the author's name is shown, the sign that the feed has loaded; the other
        // fields are only read after that.
        waitFor("the feed", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return author.getUser_name().equals(text(detail, R.id.dynamic_frends_user_xingming_tv));
            }
        }, 10000);
        assertEquals("See \u261e" + linkText(detail), text(detail, R.id.dynamic_message_content_tv));
        // One view and no likes yet: the like count stays hidden until a like arrives.
        assertEquals("1 views", text(detail, R.id.dynamic_frends_read_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.dynamic_frends_zan_tv).getVisibility());
        assertEquals("Radio", text(detail, R.id.channel_title_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.dynamic_attention_layout).getVisibility());
        final ViewGroup pictures = (ViewGroup) detail.findViewById(R.id.dynamic_pictrue_group);
        assertEquals(2, pictures.getChildCount());

        // Like and favourite, as in the rows.
        click(detail.findViewById(R.id.dynamic_frends_zan_imgbt));
        // textIs also needs the count to be visible, so this waits for the hidden count to appear
        // holding one like.
        waitFor("the like", textIs(detail, R.id.dynamic_frends_zan_tv, "1 likes"), 5000);
        click(detail.findViewById(R.id.dynamic_frends_condition_imgbt));
        // The favourite is checked on the server, by polling the feed's is_fav field, since no
        // view is asserted for it.
        waitFor("the favourite", serverSays(reader, id, "is_fav", 1), 5000);
        assertEquals(1, feed(reader, id).path("like_count").asInt());

        // Follow the author, then stop following.
        click(detail.findViewById(R.id.dynamic_attention_frame));
        // Following swaps the two panels, and the same frame toggles back; each step is also read
        // back from the server's create_user.is_follow.
        waitFor("following", visible(detail.findViewById(R.id.dynamic_attentioned_layout), true), 5000);
        assertEquals(View.GONE, detail.findViewById(R.id.dynamic_attention_layout).getVisibility());
        assertEquals(1, feed(reader, id).path("create_user").path("is_follow").asInt());
        click(detail.findViewById(R.id.dynamic_attention_frame));
        waitFor("not following", visible(detail.findViewById(R.id.dynamic_attention_layout), true), 5000);
        assertEquals(0, feed(reader, id).path("create_user").path("is_follow").asInt());

        // More > Report opens the chat with the official account, carrying the feed.
        click(detail.findViewById(R.id.dynamic_more));
        // Chooses the report option in the dialog that More opens.
        tapInLatestDialog(detail.getString(R.string.report_to_hnh));
        Intent report = shadowOf(detail).getNextStartedActivity();
        // The chat goes to the account with id 99 rather than to the author, and the first extra
        // value is the feed id as a string.
        assertEquals("99", report.getStringExtra("helpHeId"));
        assertEquals(String.valueOf(id), report.getStringArrayExtra("extraValue")[0]);

        // A picture offers to be saved.
        pictures.getChildAt(1).performClick();
        // The second picture's dialog must offer saving the image; it is dismissed before leaving
        // so it does not linger over the next step.
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                detail.getString(R.string.image_save)));
        ShadowDialog.getLatestDialog().dismiss();

        // Back hands the changed feed to the list that opened the detail.
        click(detail.findViewById(R.id.dynamic_backto_feeds));
        // Back only finishes the detail with a result; Robolectric does not deliver it, so
        // receiveResult hands the detail's result intent to the main activity under the original
        // request.
        assertTrue(detail.isFinishing());
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // The list's own Feed object must now carry the like and the favourite made in the detail.
        Feed inList = feedOf(feeds, id);
        assertEquals(1, inList.getIs_like());
        assertEquals(1, inList.getLike_count());
        assertEquals(1, inList.getIs_fav());
    }

    @Test
    public void videoAndLongTextFeedsShowTheirPagesAndTheAuthorDeletesInTheDetail() throws Exception {
        AccountLoginResult author = newUser("Media_author");
        String url = "https://www.example.com/video.html";
        // feed_type=3 with a video_url is the video feed; the second feed uses feed_type=5 with
        // HTML as its content.
        long video = call(author, "FEA?channel_id=" + QUIET_CHANNEL + "&feed_type=3&content=Watch&video_url="
                + enc(url)).path("feed_id").asLong();
        long article = call(author, "FEA?channel_id=" + QUIET_CHANNEL + "&feed_type=5&content="
                + enc("<p style=\"font-size:20px\">A long article</p>")).path("feed_id").asLong();
        // The author views both feeds, which is why the author's delete is offered at the end.
        JohnUser.getSharedUser().setLoginInfo(author);

        // A video feed shows the video page; a tap on it opens the page full screen.
        DynamicActivity detail = open(video, author);
        WebView web = (WebView) detail.findViewById(R.id.dynamic_video_web);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView does not run client callbacks by itself, so the page-finished
        // event is sent by hand before the overlay is tapped.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The overlay above the video page starts DynamicWebActivity, which is then built from
        // that intent to check it loads the same address.
        click(detail.findViewById(R.id.dynamic_video_web_top));
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(DynamicWebActivity.class.getName(), play.getComponent().getClassName());
        DynamicWebActivity player = Robolectric.buildActivity(DynamicWebActivity.class, play).setup().get();
        assertEquals(url, shadowOf((WebView) player.findViewById(R.id.feed_dynamic_web)).getLastLoadedUrl());

        // A link in the video page loads there, without the app's bridge.
        assertNotNull(shadowOf(web).getJavascriptInterface("MyApp"));
        // The MyApp JavaScript interface is present before the link is followed and gone
        // afterwards, so the next page cannot reach it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/next.html");
        assertEquals("https://www.example.com/next.html", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getJavascriptInterface("MyApp"));

        // A long-text feed shows its HTML content instead of the text.
        detail = open(article, author);
        // The video WebView also hosts the long text, loaded as data wrapped in html tags instead
        // of from an address.
        web = (WebView) detail.findViewById(R.id.dynamic_video_web);
        assertEquals("<html><p style=\"font-size:20px\">A long article</p></html>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, detail.findViewById(R.id.dynamic_message_content_tv).getVisibility());

        // The author deletes it after the confirmation: the detail closes with the deletion and tells the others.
        click(detail.findViewById(R.id.dynamic_frends_talk_imgbt));
        // On the author's own feed the button beside the marks asks to delete instead of starting
        // a chat; sum_ok confirms.
        tapInLatestDialog(detail.getString(R.string.sum_ok));
        // A final copy, because the anonymous condition can only capture final locals.
        final DynamicActivity deleting = detail;
        waitFor("the detail to close", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return deleting.isFinishing();
            }
        }, 5000);
        // The result tells the opener, the broadcast tells other screens, and a lookup of the feed
        // with no login then returns status 1404.
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("feedinfodelete", false));
        assertEquals(article, lastBroadcast("com.zenrilor.melkor.ACTION_DELETE_FEED").getLongExtra("deletefeedID", 0));
        assertEquals(1404, status(null, "FEI?feed_id=" + article));
    }

    @Test
    public void detailStopsItsSpinnerWhenTheFeedCannotLoad() throws Exception {
        AccountLoginResult author = newUser("Gone_author");
        long id = post(author, QUIET_CHANNEL, "Gone soon");
        // The FED call is made before any detail opens, so the detail's load of this feed is
        // expected to fail.
        call(author, "FED?feed_id=" + id);
        // The same action and feedID extra that a row tap sends.
        Intent open = new Intent("com.zenrilor.melkor.dynamic").putExtra("feedID", id);
        DynamicActivity detail = Robolectric.buildActivity(DynamicActivity.class, open).setup().get();
        // Only the spinner is checked: it going invisible shows the failed load left the loading
        // state.
        waitFor("the spinner to stop", visible(detail.findViewById(R.id.loading), false), 10000);

        // Offline the user is told so, and nothing spins.
        shadowOf((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A second detail is built from the same intent after the network info is cleared, so its
        // very first load sees no network.
        detail = Robolectric.buildActivity(DynamicActivity.class, open).setup().get();
        // Checked right after setup with no waiting.
        assertEquals(detail.getString(R.string.intent_to_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void detailAsksToLogInBeforeFollowingOrMarking() throws Exception {
        AccountLoginResult author = newUser("Guest_author");
        long id = post(author, QUIET_CHANNEL, "Seen by a guest");
        // setUp left nobody logged in, so the feed is shown to a guest.
        DynamicActivity detail = open(id, author);
        click(detail.findViewById(R.id.dynamic_attention_frame));
        click(detail.findViewById(R.id.dynamic_frends_zan_imgbt));
        click(detail.findViewById(R.id.dynamic_frends_condition_imgbt));
        // Only the latest dialog is looked at; each of the three taps is expected to ask for a
        // login.
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                detail.getString(R.string.intent_to_login)));
        // Gives any stray request time to reach the server before the counts are read.
        pause(500);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.dynamic_attention_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.dynamic_frends_zan_tv).getVisibility());
        assertEquals(0, feed(author, id).path("like_count").asInt());
        // The author's follower count is read with no login and must still be zero.
        assertEquals(0, call(null, "UPI?user_id=" + author.getUser_id()).path("follower_count").asInt());
    }

    @Test
    public void introPageOpensUserPagesPhoneActionsAndARefundChat() throws Exception {
        AccountLoginResult buyer = newUser("Intro_buyer");
        // An order is created for the buyer so that the refund option has a real order number to
        // load.
        String sn = call(buyer, "ORE?promoter_user_id=10001&refer_type=course&refer_id=1&pay_type=wxpay"
                + "&phone_no=13900000009").path("order_sn").asText();
        JohnUser.getSharedUser().setLoginInfo(buyer);
        Context app = RuntimeEnvironment.getApplication();
        // intentFrom packs the address and the title that the page shows.
        IntruductionWebActivity page = Robolectric.buildActivity(IntruductionWebActivity.class,
                IntruductionWebActivity.intentFrom(app, "https://app.example/about.html", "About us")).setup().get();
        assertEquals("About us", text(page, R.id.introduce_title));
        WebView web = (WebView) page.findViewById(R.id.introduce_web);
        assertEquals("https://app.example/about.html", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A user link opens that user's page.
        assertTrue(client.shouldOverrideUrlLoading(web, "aman://user_info/10001"));
        // Returning true means the page handles the user link itself and the WebView loads
        // nothing.
        Intent user = shadowOf(page).getNextStartedActivity();
        assertEquals("com.zenrilor.melkor.ACTION_VIEW_USER_INFO", user.getAction());
        assertEquals(10001, user.getIntExtra("userId", 0));

        // A phone link offers a text message, the dialler and a copy, with the number as written.
        client.shouldOverrideUrlLoading(web, "tel:010-5551234");
        // The phone link is followed again before each option, one dialog per option.
        tapInLatestDialog(page.getString(R.string.phone_send_msg));
        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:010-5551234", sms.getDataString());
        client.shouldOverrideUrlLoading(web, "tel:010-5551234");
        tapInLatestDialog(page.getString(R.string.phone_add_number));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-5551234", dial.getDataString());
        // A number with a leading + is copied unchanged.
        client.shouldOverrideUrlLoading(web, "tel:+8610-5551234");
        tapInLatestDialog(page.getString(R.string.phone_copy));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("+8610-5551234", clipboard.getText().toString());

        // An order link offers a refund request: the order is loaded and the chat with the official account opens.
        client.shouldOverrideUrlLoading(web, "aman://order_sn/" + sn);
        tapInLatestDialog(page.getString(R.string.application_refund));
        final IntruductionWebActivity waiting = page;
        // getNextStartedActivity removes the intent it returns, so the first non-null one must be
        // kept as it is found; only an array element can be written from the anonymous class.
        final Intent[] chat = new Intent[1];
        waitFor("the refund chat", new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                chat[0] = shadowOf(waiting).getNextStartedActivity();
                return chat[0] != null;
            }
        }, 5000);
        assertEquals("99", chat[0].getStringExtra("helpHeId"));
        // Here extraValue is a single string that includes the order number.
        assertTrue(chat[0].getStringExtra("extraValue").contains(sn));

        // Other links load in the page.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://app.example/next.html"));
        // Ordinary links also return true, yet the page loads them itself.
        assertEquals("https://app.example/next.html", shadowOf(web).getLastLoadedUrl());
    }

    // ---- helpers ----

    /** Opens the feed's detail as the feed link does, and waits for it to show the author. */
    private static DynamicActivity open(long id, final AccountLoginResult author) throws Exception {
        // Uses the same action and feedID extra as a row tap.
        final DynamicActivity detail = Robolectric.buildActivity(DynamicActivity.class,
                new Intent("com.zenrilor.melkor.dynamic").putExtra("feedID", id)).setup().get();
        // textIs also needs the name view visible, so a name set while the view is still hidden
        // does not count.
        waitFor("the feed", textIs(detail, R.id.dynamic_frends_user_xingming_tv, author.getUser_name()), 10000);
        return detail;
    }

    /**
     * Casts without checking, so the id must belong to a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The view must be visible and show exactly the text; a hidden like count already holding "1
     * likes" still fails.
     */
    private static ServerSupport.Condition textIs(final Activity activity, final int id, final String text) {
        return new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                TextView view = (TextView) activity.findViewById(id);
                return view.getVisibility() == View.VISIBLE && text.equals(view.getText().toString());
            }
        };
    }

    /**
     * Polls the server's copy of the feed as the given user and compares one integer field.
     */
    private static ServerSupport.Condition serverSays(final AccountLoginResult as, final long id, final String field,
            final int value) {
        return new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                try {
                    return feed(as, id).path(field).asInt() == value;
                } catch (Exception e) {
                    // holds() cannot throw checked exceptions, so a failed server call surfaces
                    // unchecked instead of counting as false.
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    /**
     * Encodes for a query string in UTF-8: a space becomes + and a colon %3A, so content holding a
     * link travels as one parameter.
     */
    private static String enc(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }
}
