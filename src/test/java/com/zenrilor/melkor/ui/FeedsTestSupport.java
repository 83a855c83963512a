// Test support for the feeds tests (not a test): fresh accounts and direct calls on the stand-in server, waiting on
// the main looper, and finding texts in views and dialogs.
package com.zenrilor.melkor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.model.Feed;
import com.zenrilor.melkor.ui.adapter.FeedsMainAdapter;
import com.zenrilor.orc.john.model.AccountLoginResult;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.util.DigestUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import javax.imageio.ImageIO;

final class FeedsTestSupport {

    private FeedsTestSupport() {
    }

    /** Registers a fresh account (random 139 phone) and returns its login answer, its session bound to it. */
    static AccountLoginResult newUser(String name) throws Exception {
        // Padding to eight digits makes every phone number eleven digits long. For example, 4217
        // gives "13900004217".
        String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
        JsonNode code = call(null, "MSC?phone_no=" + phone + "&mobile_code_next=register_with_phone_no");
        String salt = code.path("user_salt").asText();
        // The salt comes from the code request, so the hash can only be computed after that call.
        String hash = DigestUtils.md5Hex(salt + DigestUtils.md5Hex("($*ngr^@%" + "secret123"));
        JsonNode data = call(null, "ARP?user_name=" + URLEncoder.encode(name, "UTF-8") + "&user_salt=" + salt
                + "&user_password=" + hash + "&phone_no=" + phone + "&mobile_code=" + ServerSupport.lastCode(phone));
        // Only these four fields are filled; the others keep their defaults.
        AccountLoginResult result = new AccountLoginResult();
        result.setSession_id(data.path("session_id").asText());
        result.setUser_id(data.path("user_id").asInt());
        result.setUser_name(data.path("user_name").asText());
        result.setEasemob_app_salt(data.path("easemob_app_salt").asText());
        return result;
    }

    /** Posts a text feed as the user and returns its id. */
    static long post(AccountLoginResult as, int channel, String content) throws Exception {
        return call(as, "FEA?channel_id=" + channel + "&content=" + URLEncoder.encode(content, "UTF-8"))
                .path("feed_id").asLong();
    }

    /** Uploads a small picture to the image store as the user, for a feed; returns its id. */
    static String upload(AccountLoginResult as) throws Exception {
        String url = call(as, "ULU?photo_num=1&photo_type=feed_image").path("list").get(0).path("upload_url").asText();
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1" + new URL(url).getFile())
                .openConnection(Proxy.NO_PROXY);
        connection.setDoOutput(true);
        // The boundary here must match the "--feedsTest" lines written below. Multipart needs the
        // CRLFs and the closing "--".
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=feedsTest");
        OutputStream out = connection.getOutputStream();
        out.write(("--feedsTest\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n").getBytes("UTF-8"));
        out.write(png.toByteArray());
        out.write("\r\n--feedsTest--\r\n".getBytes("UTF-8"));
        out.close();
        // The connection is disconnected even when reading the answer throws.
        try {
            InputStream in = connection.getInputStream();
            try {
                return new ObjectMapper().readTree(in).path("data").path("id").asText();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The feed as the user (null: nobody) sees it now. */
    static JsonNode feed(AccountLoginResult as, long id) throws Exception {
        return call(as, "FEI?feed_id=" + id);
    }

    /** Calls the server as the user (null: nobody) and returns the data of a successful answer. */
    static JsonNode call(AccountLoginResult as, String pathAndQuery) throws Exception {
        JsonNode answer = answer(as, pathAndQuery);
        // A missing status reads as -1, so an answer without one counts as a failure rather than
        // as 0.
        if (answer.path("status").asInt(-1) != 0) {
            throw new IllegalStateException(pathAndQuery + " answered " + answer);
        }
        return answer.path("data");
    }

    private static JsonNode answer(AccountLoginResult as, String pathAndQuery) throws Exception {
        String url = "http://127.0.0.1/" + pathAndQuery;
        if (as != null) {
            // Appends with & when the query already holds a "?".
            url += (pathAndQuery.contains("?") ? "&" : "?") + "session_id=" + as.getSession_id()
                    + "&login_user_id=" + as.getUser_id();
        }
        return ServerSupport.get(url);
    }

    /** Runs the main looper, its clock going on, until the condition holds; fails after ms of real time. */
    static void waitFor(String what, ServerSupport.Condition condition, long ms) throws InterruptedException {
        // The deadline is in real time. Each round advances the looper clock 100 ms but sleeps
        // only 20 ms of real time, so the looper runs about five times ahead of real time.
        long end = System.currentTimeMillis() + ms;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (last toast: "
                        + ShadowToast.getTextOfLatestToast() + ")");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The sleep gives the server's answers real time to arrive.
            Thread.sleep(20);
        }
    }

    /**
     * A tap as a user makes it: the click, then the main looper's due work. ButterKnife's click handlers take no
     * second click until the main looper has run what the first one posted.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text a link in a feed shows: the server's config link_text, else the app's own. */
    static String linkText(Context context) {
        String configured = JohnUser.getSharedUser().safeFindConfigBase("link_text");
        // An empty configured value falls back to the app's string.
        return configured.isEmpty() ? context.getString(R.string.link_detail) : configured;
    }

    /** Runs the main looper for ms of its clock (and about as long in real time, for the server's answers). */
    static void pause(long ms) throws InterruptedException {
        // Runs in 100 ms rounds, so 250 ms runs three rounds, or 300 ms.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** The visible TextView under view showing exactly text, or null. */
    static TextView findText(View view, String text) {
        // Invisible subtrees are skipped whole, so a hidden item is never found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item showing text in the dialog shown last (an action sheet or a confirm dialog). */
    static void tapInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shows, wanted " + text);
        }
        TextView item = findText(dialog.getWindow().getDecorView(), text);
        if (item == null) {
            throw new AssertionError("the dialog shows no " + text);
        }
        item.performClick();
    }

    static FeedsFragment feedsFragment(MainActivity main) {
        // Returns the first FeedsFragment found.
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof FeedsFragment) {
                return (FeedsFragment) fragment;
            }
        }
        throw new AssertionError("no feeds tab");
    }

    static PullToRefreshListView pullToRefresh(FeedsFragment feeds) {
        return (PullToRefreshListView) feeds.getView().findViewById(R.id.feeds_pull_refresh_list);
    }

    static ListView listView(FeedsFragment feeds) {
        return pullToRefresh(feeds).getRefreshableView();
    }

    static List<Long> ids(FeedsFragment feeds) {
        List<Long> ids = new ArrayList<Long>();
        for (Feed feed : feeds.getmAdapter().getFeed_list()) {
            ids.add(feed.getFeed_id());
        }
        return ids;
    }

    static List<Long> list(Long... ids) {
        List<Long> list = new ArrayList<Long>();
        for (Long id : ids) {
            list.add(id);
        }
        return list;
    }

    /** Waits until the list starts with these feeds (older ones of other tests may follow). */
    static void waitForIds(final FeedsFragment feeds, final List<Long> expected) throws InterruptedException {
        try {
            waitFor("feeds " + expected, new ServerSupport.Condition() {
                @Override
                public boolean holds() {
                    List<Long> ids = ids(feeds);
                    // The size check comes first because subList throws when the list is shorter
                    // than expected.
                    return ids.size() >= expected.size() && ids.subList(0, expected.size()).equals(expected);
                }
            }, 10000);
        } catch (AssertionError e) {
            // The condition never held, so the list cannot equal the expectation. This fails with
            // both lists shown.
            assertEquals(expected, ids(feeds));
        }
    }

    static Feed feedOf(FeedsFragment feeds, long id) {
        for (Feed feed : feeds.getmAdapter().getFeed_list()) {
            if (feed.getFeed_id() == id) {
                // Returns the adapter's own object, so callers see changes made in place.
                return feed;
            }
        }
        throw new AssertionError("no feed " + id);
    }

    /** The row of the feed, bound as the list binds it. */
    static View row(FeedsFragment feeds, long id) {
        FeedsMainAdapter adapter = feeds.getmAdapter();
        int position = adapter.getFeed_list().indexOf(feedOf(feeds, id));
        // A null convertView makes a new view each time, bound to the feed as it is now.
        View row = adapter.getView(position, null, listView(feeds));
        // A width of 480 px and an unconstrained height, then layout, give the views real bounds
        // for clicks and touches.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight());
        return row;
    }

    static ServerSupport.Condition visible(final View view, final boolean visible) {
        return new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return (view.getVisibility() == View.VISIBLE) == visible;
            }
        };
    }

    /** A tap on the first letter of the text view. */
    static void tap(TextView text) {
        // Points 1 and 2 px past the padding fall inside the first glyph.
        float y = text.getTotalPaddingTop() + 2;
        long t = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, text.getTotalPaddingLeft() + 1, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, text.getTotalPaddingLeft() + 1, y, 0));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Intent lastBroadcast(String action) {
        Intent found = null;
        // Keeps the last matching broadcast, not the first.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        assertNotNull(action, found);
        return found;
    }

    /** The status the server answers the call as the user (null: nobody). */
    static int status(AccountLoginResult as, String pathAndQuery) throws Exception {
        // Unlike call(), this does not throw on a nonzero status.
        return answer(as, pathAndQuery).path("status").asInt();
    }
}
