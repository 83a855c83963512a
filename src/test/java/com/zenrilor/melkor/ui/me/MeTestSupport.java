// Test support for the me tests, not a test: fresh accounts on the stand-in server, the profile the ME tab leaves
// in MelkorUser, and a user's taps, scrolls, picks and drags on the app's screens.
package com.zenrilor.melkor.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenrilor.melkor.AppStart;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.model.USER_PROFILE_info;
import com.zenrilor.melkor.model.UserInfo;
import com.zenrilor.melkor.ui.control.GridPhotoWallEditor;
import com.zenrilor.orc.john.model.AccountLoginResult;
import com.zenrilor.orc.john.model.CONFIG_load;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.DigestUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;


final class MeTestSupport {

    /**
     * Every account newAccount makes has this password; it goes into the salted hash there and is
     * never sent as plain text.
     */
    static final String PASSWORD = "secret123";

    /** A fresh account on the stand-in server. */
    static class Account {
        String phone;
        AccountLoginResult login;

        /**
         * Only valid once newAccount has set login; an Account made any other way has a null login
         * here.
         */
        int id() {
            return login.getUser_id();
        }

        /** The app API as this user: path?query plus its session; the answer's data. */
        JsonNode app(String pathAndQuery) throws Exception {
            // Adds the session with "&" if the path already has a query, else with "?"; for user
            // 7, "UPI" becomes "UPI?session_id=…&login_user_id=7". The path must not carry its own
            // session_id.
            return call(pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "session_id="
                    + login.getSession_id() + "&login_user_id=" + id());
        }

        /** Posts a feed in channel 1 and returns its id. */
        long post(String content) throws Exception {
            return app("FEA?channel_id=1&content=" + URLEncoder.encode(content, "UTF-8")).path("feed_id").asLong();
        }
    }

    private MeTestSupport() {
    }

    /** Server up, services bound, ButterKnife's clicks open, nobody logged in. */
    static void start() throws Exception {
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
        ServerSupport.enableButterKnifeClicks();
        JohnUser.getSharedUser().setLoginInfo(null);
        MelkorUser.reset();
    }

    /** Registers a fresh account (random 139 phone) with PASSWORD. */
    static Account newAccount(String name) throws Exception {
        Account account = new Account();
        // Eight random digits, zero-padded, always give 11 digits; 42 becomes "13900000042".
        account.phone = "139" + String.format("%08d", new Random().nextInt(100000000));
        // This must come first: its salt goes into the hash, and ServerSupport.lastCode reads back
        // the code it sent for this phone.
        JsonNode code = call("MSC?phone_no=" + account.phone + "&mobile_code_next=register_with_phone_no");
        String salt = code.path("user_salt").asText();
        // The hash is md5(salt + md5(fixed prefix + password)); the same salt is sent again with
        // it, so the two must match.
        String hash = DigestUtils.md5Hex(salt + DigestUtils.md5Hex("($*ngr^@%" + PASSWORD));
        JsonNode data = call("ARP?user_name=" + URLEncoder.encode(name, "UTF-8") + "&user_salt=" + salt
                + "&user_password=" + hash + "&phone_no=" + account.phone + "&mobile_code="
                + ServerSupport.lastCode(account.phone));
        // The register answer's data has the same shape as a login answer, so it becomes the app's
        // login info as is.
        account.login = BaseResponse.ObjectFromJSONString(data.toString(), AccountLoginResult.class);
        return account;
    }

    /** A fresh account, logged in in the app, with the server's config loaded. */
    static Account loggedIn(String name) throws Exception {
        loadConfig();
        Account account = newAccount(name);
        JohnUser.getSharedUser().setLoginInfo(account.login);
        return account;
    }

    static void loadConfig() throws Exception {
        JsonNode data = call("CFL");
        JohnUser.getSharedUser().safeSetConfigLoad(
                BaseResponse.ObjectFromJSONString(data.toString(), CONFIG_load.class));
    }

    static JsonNode call(String pathAndQuery) throws Exception {
        return ServerSupport.call(pathAndQuery);
    }

    static boolean idleUntil(ServerSupport.Condition condition) throws InterruptedException {
        // Waits at most 10000 ms. It returns false on timeout and does not fail, so callers must
        // assert the result.
        return ServerSupport.idleUntil(condition, 10000);
    }

    static void idleUntilShows(final Activity activity, final String text) throws InterruptedException {
        boolean shown = idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return shows(activity, text);
            }
        });
        // The failure message lists every visible text, so a miss shows what was on screen
        // instead.
        assertTrue("shows '" + text + "': " + texts(activity), shown);
    }

    static boolean shows(Activity activity, String text) {
        return texts(activity).contains(text);
    }

    static List<String> texts(Activity activity) {
        return AppStart.visibleTexts(activity.getWindow().getDecorView());
    }

    static List<String> texts(Dialog dialog) {
        return AppStart.visibleTexts(dialog.getWindow().getDecorView());
    }

    /** A user's tap: the click, then the main looper's due work (ButterKnife takes one click per frame). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the visible view whose text is exactly text. */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no '" + text + "' in " + AppStart.visibleTexts(root), view);
        click(view);
    }

    static View findText(View view, String text) {
        // A GONE or INVISIBLE view is skipped along with all its children, even if a child is
        // VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact, with no trimming or case folding; Button and EditText count too,
        // since both are TextViews. The search is depth-first, so the first match in child order
        // wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void clickInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        clickText(dialog.getWindow().getDecorView(), text);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The signed-in user's profile as the ME tab leaves it in MelkorUser. */
    static UserInfo initMelkorUser(Account account) throws Exception {
        // account.app returns only the data node, so it is wrapped back in a status 0 envelope for
        // the response parser.
        UserInfo user = BaseResponse.ObjectFromJSONString("{\"status\":0,\"data\":" + account.app("UPI") + "}",
                USER_PROFILE_info.Response.class).getData();
        MelkorUser.initUser(user);
        return user;
    }

    /** Scrolls a list to its end as a fling would: the list's scroll listener sees the end, then the rest. */
    static void scrollToEnd(AbsListView list) {
        // AbsListView has no getter for its scroll listener, so the private field is read by name.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        int total = list.getAdapter().getCount();
        // Puts the last two rows in view; with 10 rows that is first 8, count 2, total 10. With
        // fewer than 2 rows the first index stays 0.
        listener.onScroll(list, Math.max(0, total - 2), 2, total);
        // Idle comes after onScroll, as at the end of a fling; a listener that loads more on idle
        // then sees the end already reached.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A small PNG file in the app's cache folder, as a camera or crop leaves it; its file:// uri. */
    static Uri pngFile(String name) throws Exception {
        // The same name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC",
                Base64.DEFAULT));
        out.close();
        return Uri.fromFile(file);
    }

    /** Lays an activity out on a 480x800 screen, so its views have places. */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY fixes the size whatever the views' LayoutParams say. Measure must run before
        // layout, and drag needs both, since it reads getX and getWidth.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Picks a picture from the album through PhotoPicker and lets the crop return it. */
    static ShadowActivity.IntentForResult pickAndCrop(Activity activity, String name) throws Exception {
        clickInLatestDialog("Choose from album");
        // The crop request exists only after the pick's result arrives, so the pick must be
        // answered before reading the next request.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picked file gets a different name from the cropped one, so the crop's file does not
        // overwrite it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(pngFile(name + "-picked")));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(pngFile(name)));
        return crop;
    }

    /** Drags a photo of the wall and drops it where another photo is. */
    static void drag(GridPhotoWallEditor wall, View photo, View onto) {
        // A long click first, as a user's drag begins. Only the drop is sent; no STARTED or
        // LOCATION events.
        photo.performLongClick();
        // Drops at the centre of a photo-sized box at onto's corner; onto at (160,0) with a
        // 160x160 photo gives (240,80). Without layOut every value is 0.
        wall.onDrag(wall, DragEvent.obtain(DragEvent.ACTION_DROP, onto.getX() + photo.getWidth() / 2f,
                onto.getY() + photo.getHeight() / 2f, 0f, 0f, 0, photo, null, null, null, null, false));
    }

    static int rows(ListView list) {
        // A ListView with headers or footers wraps its adapter, whose count includes them; this
        // counts data rows only.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The stand-ins sign everyone in as one Weibo and one WeChat identity: frees them from whoever holds them. */
    static void releaseTestIdentities() throws Exception {
        JsonNode weibo = call("CCB?state=aman_weibo_android&code=1000001&access_token=t&bind=false");
        // If no account holds the identity, user_id is missing or 0, and there is nothing to
        // unbind.
        if (weibo.path("user_id").asInt() > 0) {
            call("CUB?state=aman_weibo_android&session_id=" + weibo.path("session_id").asText() + "&login_user_id="
                    + weibo.path("user_id").asInt());
        }
        // The WeChat codes come from an HTTP token call to the local host; its openid,
        // refresh_token and unionid are what CCB takes for this identity.
        JsonNode token = new ObjectMapper().readTree(new URL("http://127.0.0.1/sns/oauth2/access_token?code=code-1000001")
                .openStream());
        JsonNode wechat = call("CCB?state=aman_weixin_android&code=" + token.path("openid").asText() + "&access_token="
                + token.path("refresh_token").asText() + "&wechat_unionid=" + token.path("unionid").asText()
                + "&bind=false");
        if (wechat.path("user_id").asInt() > 0) {
            call("CUB?state=aman_weixin_android&session_id=" + wechat.path("session_id").asText() + "&login_user_id="
                    + wechat.path("user_id").asInt());
        }
    }

    /** The id of the n-th newest fan (from 0), as the server lists them. */
    static int newestFanId(Account account, int n) throws Exception {
        // Reads page 1 only; an n past that page's list makes get return null and throws.
        return account.app("USL?list_follower=1&page_no=1").path("list").get(n).path("user_id").asInt();
    }
}
