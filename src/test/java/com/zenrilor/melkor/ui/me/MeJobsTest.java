/*
 * Runs the profile, settings, social and statistics screens as a user would. Each test first
 * prepares accounts on the server with MeTestSupport helpers, then drives activities built with
 * Robolectric. Account objects make server calls through app(...) with short request names such as
 * UPU, USF, UMM and UPI, and loggedIn or setLoginInfo decides whose session the screens use.
 * Screens that load data in the background are waited on with idleUntil or idleUntilShows, which
 * poll until a condition holds. Hand-offs are checked through nextStarted, and results are passed
 * back by hand with receiveResult because separately built activities are not linked.
 */
package com.zenrilor.melkor.ui.me;

import static com.zenrilor.melkor.ui.me.MeTestSupport.PASSWORD;
import static com.zenrilor.melkor.ui.me.MeTestSupport.call;
import static com.zenrilor.melkor.ui.me.MeTestSupport.click;
import static com.zenrilor.melkor.ui.me.MeTestSupport.clickInLatestDialog;
import static com.zenrilor.melkor.ui.me.MeTestSupport.clickText;
import static com.zenrilor.melkor.ui.me.MeTestSupport.drag;
import static com.zenrilor.melkor.ui.me.MeTestSupport.idleUntil;
import static com.zenrilor.melkor.ui.me.MeTestSupport.idleUntilShows;
import static com.zenrilor.melkor.ui.me.MeTestSupport.initMelkorUser;
import static com.zenrilor.melkor.ui.me.MeTestSupport.lastToast;
import static com.zenrilor.melkor.ui.me.MeTestSupport.layOut;
import static com.zenrilor.melkor.ui.me.MeTestSupport.loadConfig;
import static com.zenrilor.melkor.ui.me.MeTestSupport.loggedIn;
import static com.zenrilor.melkor.ui.me.MeTestSupport.newAccount;
import static com.zenrilor.melkor.ui.me.MeTestSupport.newestFanId;
import static com.zenrilor.melkor.ui.me.MeTestSupport.nextStarted;
import static com.zenrilor.melkor.ui.me.MeTestSupport.pickAndCrop;
import static com.zenrilor.melkor.ui.me.MeTestSupport.releaseTestIdentities;
import static com.zenrilor.melkor.ui.me.MeTestSupport.rows;
import static com.zenrilor.melkor.ui.me.MeTestSupport.scrollToEnd;
import static com.zenrilor.melkor.ui.me.MeTestSupport.shows;
import static com.zenrilor.melkor.ui.me.MeTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenrilor.hxchat.ui.ChatActivity;
import com.zenrilor.melkor.AppStart;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.model.Feed;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.network.MelkorService;
import com.zenrilor.melkor.ui.DynamicActivity;
import com.zenrilor.melkor.ui.IntruductionWebActivity;
import com.zenrilor.melkor.ui.MainActivity;
import com.zenrilor.melkor.ui.StatisticsActivity;
import com.zenrilor.melkor.ui.account.AccountInputCodeActivity;
import com.zenrilor.melkor.ui.account.AccountInputPhoneActivity;
import com.zenrilor.melkor.ui.account.AccountInputPwdActivity;
import com.zenrilor.melkor.ui.account.LoginActivity;
import com.zenrilor.melkor.ui.control.GridPhotoWallEditor;
import com.zenrilor.melkor.ui.me.MeTestSupport.Account;
import com.zenrilor.melkor.wxapi.WXEntryActivity;
import com.zenrilor.orc.CommonConstant;
import com.zenrilor.orc.john.model.AccountLoginResult;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.john.network.JohnService;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.DigestUtils;
import com.zenrilor.orc.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/**
 * The me jobs as a user runs them, from the app's screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    @Before
    public void setUp() throws Exception {
        MeTestSupport.start();
    }

    /** The ME tab shows the own profile and feeds, pages older feeds, opens, copies and drops a feed. */
    @Test
    public void ownProfileWithFeeds() throws Exception {
        Account me = newAccount("Owner");
        // Sets the signature the ME tab must show next to the name.
        me.app("UPU?user_sign=Early_riser");
        long first = 0;
        for (int i = 1; i <= 12; i++) {
            long id = me.post("Post " + i);
            // first stays 0 until the first post and then keeps that id, so after the loop it
            // holds the id of Post 1, the oldest of the twelve.
            first = first == 0 ? id : first;
        }
        Account fan = newAccount("Fan");
        fan.app("USF?follow_id=" + me.id());
        // The fan follows the owner and likes Post 1, which makes both counts on the ME tab read
        // 1.
        fan.app("UMM?mark_type=like&feed_id=" + first);
        // The owner's session is set before MainActivity is built, so the ME tab loads the owner's
        // own profile.
        JohnUser.getSharedUser().setLoginInfo(me.login);
        loadConfig();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_me));
        idleUntilShows(main, "Post 12");
        assertTrue(texts(main).containsAll(Arrays.asList("Owner", "Early_riser", "More", "Add photos")));
        TextView likes = (TextView) main.findViewById(R.id.liked_count_txt);
        TextView fans = (TextView) main.findViewById(R.id.follower_count_txt);
        assertEquals("1", likes.getText().toString());
        assertEquals("1", fans.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.bar).getVisibility());
        // Opening the ME tab also fills the shared MelkorUser with the owner's profile.
        assertEquals(me.id(), MelkorUser.getSharedUser().getUser_id());

        final ListView list = (ListView) main.findViewById(R.id.list);
        // At first only a page of 10 feeds is shown. Scrolling to the end loads the other two, and
        // idleUntil waits for 12 rows.
        assertEquals(10, rows(list));
        scrollToEnd(list);
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return rows(list) == 12;
            }
        }));
        // Feeds run newest first and adapter positions are one ahead of the feed's place, so
        // position 12 is the twelfth and oldest feed, Post 1.
        Feed oldest = (Feed) list.getAdapter().getItem(12);
        assertEquals("Post 1", oldest.getContent());

        // open a feed; the detail screen hands back its changed copy
        list.performItemClick(null, 12, 0);
        Intent open = nextStarted();
        assertEquals("com.zenrilor.melkor.dynamic", open.getAction());
        assertEquals(first, open.getLongExtra("feedID", 0));
        JsonNode changed = fan.app("FEI?feed_id=" + first);
        // The detail screen's reply is supplied by hand: the feed as the server returns it, passed
        // as JSON in feedinfo. The row takes its like_count of 1.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("feedinfo", changed.toString()));
        assertEquals(1, ((Feed) list.getAdapter().getItem(12)).getLike_count());

        // long press copies the text
        list.getOnItemLongClickListener().onItemLongClick(list, null, 12, 0);
        clickInLatestDialog(main.getString(R.string.feeds_copy));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Post 1", clipboard.getText().toString());

        // a feed deleted elsewhere leaves the list
        main.sendBroadcast(new Intent("com.zenrilor.melkor.ACTION_DELETE_FEED").putExtra("deletefeedID", first));
        // Idling the main looper runs the broadcast receiver before the count is read; the list
        // drops from 12 rows to 11.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, rows(list));
    }

    /** Logging in from the ME tab, which then shows the profile. */
    @Test
    public void loginFromMeTab() throws Exception {
        Account me = newAccount("Newcomer");
        // The new account is given no session, so the ME tab shows the login prompt instead of a
        // profile.
        MainActivity main = AppStart.launch();
        click(main.findViewById(R.id.tab_me));
        idleUntilShows(main, "Log in to follow channels, post and buy courses");
        clickText(main.getWindow().getDecorView(), "Log in / Register");
        Intent toLogin = nextStarted();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((TextView) login.findViewById(R.id.phone_edit)).setText(me.phone);
        ((TextView) login.findViewById(R.id.pwd_edit)).setText(PASSWORD);
        click(login.findViewById(R.id.login_btn));
        // Login finishes only after the server answers, so the test polls until the screen is
        // finishing.
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return login.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Separately built activities are not linked, so the login's result is handed to
        // MainActivity by hand. That result makes the tab load and show the profile.
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
        idleUntilShows(main, "Newcomer");
        assertTrue(shows(main, "More"));
    }

    /** Another user's page: header and feeds, follow and unfollow, chat. */
    @Test
    public void otherUserProfileFollowAndChat() throws Exception {
        loggedIn("Visitor");
        Account other = newAccount("Runner");
        other.app("UPU?user_sign=Marathon_next");
        other.post("Long run today");

        Intent link = new Intent("com.zenrilor.melkor.ACTION_VIEW_USER_INFO").putExtra("userId", other.id());
        // The view-user action must resolve to MeUserInfoActivity through the package manager;
        // that is how a user page is opened by link.
        assertEquals(MeUserInfoActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        MeUserInfoActivity page = Robolectric.buildActivity(MeUserInfoActivity.class, link).setup().get();
        final ListView feeds = (ListView) page.findViewById(R.id.list);
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                // Position 1 holds the single feed after a leading item. Checking getItem as well
                // waits for the data, not just the row count.
                return rows(feeds) == 1 && feeds.getAdapter().getItem(1) != null;
            }
        }));
        assertEquals("Long run today", ((Feed) feeds.getAdapter().getItem(1)).getContent());
        assertTrue(texts(page).containsAll(Arrays.asList("Runner", "Marathon_next", "Follow", "Message")));
        // Another user's page has no More entry, only Follow and Message.
        assertFalse(shows(page, "More"));

        // Each press of follow_btn toggles. The first turns the label to Following with follow_txt
        // selected and the server's follower_count goes from 0 to 1. The second press brings both
        // back.
        click(page.findViewById(R.id.follow_btn));
        idleUntilShows(page, "Following");
        assertTrue(page.findViewById(R.id.follow_txt).isSelected());
        assertEquals(1, other.app("UPI").path("follower_count").asInt());
        click(page.findViewById(R.id.follow_btn));
        idleUntilShows(page, "Follow");
        assertEquals(0, other.app("UPI").path("follower_count").asInt());

        click(page.findViewById(R.id.chat_btn));
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the other user's id as a string and the name to show.
        assertEquals(String.valueOf(other.id()), chat.getStringExtra("helpHeId"));
        assertEquals("Runner", chat.getStringExtra("helpHeName"));
    }

    /** Another user's page after a rotation: the restored page is the only one. */
    @Test
    public void otherUserProfileAfterRotation() throws Exception {
        loggedIn("Turner");
        Account other = newAccount("Spinner");
        ActivityController<MeUserInfoActivity> controller = Robolectric.buildActivity(MeUserInfoActivity.class,
                new Intent().putExtra("userId", other.id())).setup();
        idleUntilShows(controller.get(), "Spinner");
        // recreate tears the page down and builds it again, as a rotation would. content must then
        // hold exactly one child, so the restored page is not stacked on a new one.
        MeUserInfoActivity page = controller.recreate().get();
        idleUntilShows(page, "Spinner");
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.content)).getChildCount());
    }

    /** Settings: counts, orders or students, the rows, feedback and logout. */
    @Test
    public void settingsHub() throws Exception {
        Account me = loggedIn("Settler");
        // Settler follows 10001 and Admirer follows Settler, so the follow count and fan count
        // both read 1.
        me.app("USF?follow_id=10001");
        newAccount("Admirer").app("USF?follow_id=" + me.id());
        initMelkorUser(me);

        MeMoreActivity more = Robolectric.buildActivity(MeMoreActivity.class).setup().get();
        assertEquals("1", ((TextView) more.findViewById(R.id.follow_count_txt)).getText().toString());
        assertEquals("1", ((TextView) more.findViewById(R.id.fans_count_txt)).getText().toString());
        idleUntilShows(more, "My orders");
        click(more.findViewById(R.id.my_order_row));
        Intent orders = nextStarted();
        assertEquals(IntruductionWebActivity.class.getName(), orders.getComponent().getClassName());
        // The orders page URL carries the logged-in user's id and session id.
        assertEquals("https://app.example/plugin/pay/order.php?login_user_id=" + me.id() + "&session_id="
                + me.login.getSession_id(), orders.getStringExtra("IntroduceIntentURL"));
        assertEquals("My orders", orders.getStringExtra("IntroduceintentTitle"));

        // Each entry lists the view to click, the screen it must start and the expected userType
        // extra. A 0 also covers screens given no extra, since getIntExtra falls back to 0.
        Object[][] rows = {{R.id.modify_profile_row, MeModifyProfileActivity.class, 0},
                {R.id.my_fav_row, MeFavActivity.class, 0}, {R.id.my_follow_row, MeUsersActivity.class, 1},
                {R.id.my_fans_row, MeUsersActivity.class, 2}, {R.id.about_us_row, MeAboutUsActivity.class, 0}};
        for (Object[] row : rows) {
            click(more.findViewById((Integer) row[0]));
            Intent next = nextStarted();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            assertEquals(row[2], next.getIntExtra("userType", 0));
        }
        // Opening these rows leaves RESULT_OK set on the settings screen.
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());

        click(more.findViewById(R.id.feed_back_row));
        // The feedback row opens a chat whose helpHeId extra is 99.
        assertEquals("99", nextStarted().getStringExtra("helpHeId"));

        // Logout drops both the login and the MelkorUser, starts MainActivity and finishes the
        // settings screen.
        click(more.findViewById(R.id.logout_btn));
        assertFalse(JohnUser.getSharedUser().hasLogin());
        assertFalse(MelkorUser.isInited());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(more.isFinishing());

        // a mentor's row opens the students page
        JsonNode checksum = call("AGC?account_name=13800000001");
        String hash = DigestUtils.md5Hex(checksum.path("checksum").asText().substring(0, 4)
                + DigestUtils.md5Hex("($*ngr^@%" + "mentor123"));
        JsonNode mentor = call("ALI?account_name=13800000001&checksum=" + checksum.path("checksum").asText()
                + "&user_password=" + DigestUtils.md5Hex(checksum.path("checksum").asText() + hash));
        JohnUser.getSharedUser().setLoginInfo(BaseResponse.ObjectFromJSONString(mentor.toString(),
                AccountLoginResult.class));
        // For this account the order row reads My students and opens the students page for login
        // id 10001.
        MeMoreActivity mentorMore = Robolectric.buildActivity(MeMoreActivity.class).setup().get();
        idleUntilShows(mentorMore, "My students");
        click(mentorMore.findViewById(R.id.my_order_row));
        assertTrue(nextStarted().getStringExtra("IntroduceIntentURL").startsWith(
                "https://app.example/plugin/pay/student.php?login_user_id=10001&session_id="));
    }

    /** A new avatar from the album, cropped square, uploaded, then the profile reloaded. */
    @Test
    public void changeAvatar() throws Exception {
        Account me = loggedIn("Face");
        // The avatar before the change is kept, so the upload can be shown to have replaced it.
        String before = initMelkorUser(me).getAvatar();
        MeModifyProfileActivity profile = Robolectric.buildActivity(MeModifyProfileActivity.class).setup().get();
        click(profile.findViewById(R.id.avatar_row));
        // pickAndCrop answers the album pick and returns the crop request. The avatar crop uses
        // request code 6, outputX 250 and aspectX 1.
        ShadowActivity.IntentForResult crop = pickAndCrop(profile, "avatar");
        assertEquals(6, crop.requestCode);
        assertEquals(250, crop.intent.getIntExtra("outputX", 0));
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return "Avatar updated".equals(lastToast());
            }
        }));
        // The server now holds a different avatar, and the shared user was reloaded with that same
        // value.
        String now = me.app("UPI").path("avatar").asText();
        assertFalse(now.equals(before));
        assertEquals(now, MelkorUser.getSharedUser().getAvatar());

        // a later photo-wall save goes to the same reloaded profile
        click(profile.findViewById(R.id.add_img_btn));
        pickAndCrop(profile, "after-avatar");
        final TextView save = profile.getRightButtonView();
        click(save);
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return save.getVisibility() == View.GONE;
            }
        }));
        assertEquals(now, MelkorUser.getSharedUser().getAvatar());
        assertEquals(1, MelkorUser.getSharedUser().getPhoto_id_list().size());
    }

    /** Photo wall: add, reorder, preview, delete, save; the profile shows the saved photos. */
    @Test
    public void editPhotoWall() throws Exception {
        Account me = loggedIn("Gallery");
        initMelkorUser(me);
        MeModifyProfileActivity profile = Robolectric.buildActivity(MeModifyProfileActivity.class).setup().get();
        final TextView save = profile.getRightButtonView();
        GridPhotoWallEditor wall = (GridPhotoWallEditor) profile.findViewById(R.id.photo_wall_editor);
        // The save button stays hidden until the wall has changes.
        assertEquals(View.GONE, save.getVisibility());
        // Each photo-wall crop uses request code 7 and an 8:5 aspect. Three photos give the wall
        // four children, and the save button then appears.
        for (String name : new String[] {"beach", "hill", "lake"}) {
            click(profile.findViewById(R.id.add_img_btn));
            ShadowActivity.IntentForResult crop = pickAndCrop(profile, name);
            assertEquals(7, crop.requestCode);
            assertEquals(8, crop.intent.getIntExtra("aspectX", 0));
            assertEquals(5, crop.intent.getIntExtra("aspectY", 0));
        }
        assertEquals(4, wall.getChildCount());
        assertEquals(View.VISIBLE, save.getVisibility());

        // drag the lake before the beach
        layOut(profile);
        // The order is beach, hill, lake. Dragging lake onto beach puts lake first, giving lake,
        // beach, hill.
        View beach = wall.getChildAt(0);
        View lake = wall.getChildAt(2);
        drag(wall, lake, beach);
        assertEquals(lake, wall.getChildAt(0));
        assertEquals(View.VISIBLE, lake.getVisibility());

        // preview the hill, close the preview, then delete the hill
        View hill = wall.getChildAt(2);
        click(hill);
        clickInLatestDialog("Preview");
        assertEquals(View.VISIBLE, profile.findViewById(R.id.preview_parent).getVisibility());
        assertEquals(2, ((ViewPager) profile.findViewById(R.id.preview_pager)).getCurrentItem());
        // Calling finish while the preview is open only closes the preview; the screen keeps
        // running.
        profile.finish();
        assertEquals(View.GONE, profile.findViewById(R.id.preview_parent).getVisibility());
        assertFalse(profile.isFinishing());
        click(hill);
        clickInLatestDialog("Delete");
        // After the delete three children remain: two photos plus the one non-photo child counted
        // earlier.
        assertEquals(3, wall.getChildCount());

        click(save);
        assertTrue(idleUntil(new ServerSupport.Condition() {
            // Saving hides the button again once the server has answered.
            @Override
            public boolean holds() {
                return save.getVisibility() == View.GONE;
            }
        }));
        assertEquals("Photos saved", lastToast());
        // The server keeps two photos, and its first id matches the shared user's first. The
        // shared user's first photo path ends in lake.png, so the dragged order was saved.
        JsonNode saved = me.app("UPI");
        assertEquals(2, saved.path("photo_id_list").size());
        assertEquals(saved.path("photo_id_list").get(0).asInt(),
                (int) MelkorUser.getSharedUser().getPhoto_id_list().get(0));
        assertTrue(MelkorUser.getSharedUser().getPhoto_list().get(0).endsWith("lake.png"));

        // the profile shows them
        MeUserInfoActivity page = Robolectric.buildActivity(MeUserInfoActivity.class,
                new Intent().putExtra("userId", me.id())).setup().get();
        // Idling lets the user page fill its pager: two pages with the indicator shown, and
        // upload_bg_btn hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.indicator).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.upload_bg_btn).getVisibility());
    }

    /** A new user name through ACCOUNT_set_user_name, then the profile reloaded. */
    @Test
    public void changeUserName() throws Exception {
        Account me = loggedIn("Old_Name");
        initMelkorUser(me);
        final MeModifyUserNameActivity edit = Robolectric.buildActivity(MeModifyUserNameActivity.class).setup().get();
        // The name field starts filled with the current profile name.
        assertEquals("Old_Name", edit.nickname_edit.getText().toString());
        edit.nickname_edit.setText("新名字_New");
        // The counter counts characters. The three Chinese characters plus _New make 7, against a
        // limit of 20.
        assertEquals("7/20", edit.counter_txt.getText().toString());
        click(edit.getRightButtonView());
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return edit.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("新名字_New", me.app("UPI").path("user_name").asText());
        assertEquals("新名字_New", MelkorUser.getSharedUser().getUser_name());
        // The new name also reaches the server, the shared user and the saved login name in
        // preferences.
        assertEquals("新名字_New", PreferenceUtil.get(CommonConstant.Key.LOGIN_USER_NAME, ""));
    }

    /** The signature editor saves through /UPU and the profile keeps it. */
    @Test
    public void changeSignature() throws Exception {
        Account me = loggedIn("Signer");
        initMelkorUser(me);
        final MeModifySignActivity sign = Robolectric.buildActivity(MeModifySignActivity.class).setup().get();
        sign.sign_edit.setText("Runs_every_morning");
        // Runs_every_morning is 18 characters, against a limit of 40.
        assertEquals("18/40", sign.counter_txt.getText().toString());
        click(sign.getRightButtonView());
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return sign.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        assertEquals("Runs_every_morning", MelkorUser.getSharedUser().getUser_sign());
        assertEquals("Runs_every_morning", me.app("UPI").path("user_sign").asText());
    }

    /** The password row runs the reset flow for the phone, then logs out; the new password logs in. */
    @Test
    public void changePassword() throws Exception {
        Account me = loggedIn("Forgetful");
        initMelkorUser(me);
        MeModifyProfileActivity profile = Robolectric.buildActivity(MeModifyProfileActivity.class).setup().get();
        // The phone is shown masked: the first 3 digits, four stars, then the digits from index 7.
        // For 13812345678 this gives 138****5678.
        assertEquals(me.phone.substring(0, 3) + "****" + me.phone.substring(7),
                ((TextView) profile.findViewById(R.id.phone_txt)).getText().toString());
        click(profile.findViewById(R.id.modify_pwd_row));
        ShadowActivity.IntentForResult reset = shadowOf(profile).getNextStartedActivityForResult();
        // The password row starts the reset flow for a result with request code 3, passing the
        // account's phone.
        assertEquals(3, reset.requestCode);
        assertEquals(me.phone, reset.intent.getStringExtra("phone"));

        // Copying the recorded intent builds the phone screen with the same action and extras
        // without sharing the recorded object.
        AccountInputPhoneActivity phone = Robolectric.buildActivity(AccountInputPhoneActivity.class, new Intent(reset.intent))
                .setup().get();
        click(phone.findViewById(R.id.send_code));
        final ShadowActivity phoneShadow = shadowOf(phone);
        // An anonymous class can only capture final locals, so a one-element array carries the
        // started request out of the condition. The phone screen starts the code screen only after
        // the server answers.
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                started[0] = phoneShadow.getNextStartedActivityForResult();
                return started[0] != null;
            }
        }));
        ShadowActivity.IntentForResult toCode = started[0];
        AccountInputCodeActivity code = Robolectric.buildActivity(AccountInputCodeActivity.class, new Intent(toCode.intent))
                .setup().get();
        ((TextView) code.findViewById(R.id.code_edit)).setText(ServerSupport.lastCode(me.phone));
        click(code.findViewById(R.id.next_btn));
        ShadowActivity.IntentForResult toPwd = shadowOf(code).getNextStartedActivityForResult();
        final AccountInputPwdActivity pwd = Robolectric.buildActivity(AccountInputPwdActivity.class, new Intent(toPwd.intent))
                .setup().get();
        ((TextView) pwd.findViewById(R.id.pwd_new_edit)).setText("brandnew99");
        click(pwd.findViewById(R.id.finish_btn));
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return pwd.isFinishing();
            }
        }));
        // Results are passed back by hand from the innermost screen outward, each carrying the
        // result code of the screen it started, in the order a back stack unwinds. The profile's
        // result then logs out and starts MainActivity.
        shadowOf(code).receiveResult(toPwd.intent, shadowOf(pwd).getResultCode(), null);
        shadowOf(phone).receiveResult(toCode.intent, shadowOf(code).getResultCode(), null);
        shadowOf(profile).receiveResult(reset.intent, shadowOf(phone).getResultCode(), null);

        assertFalse(JohnUser.getSharedUser().hasLogin());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logging in with brandnew99 through AGC and ALI must return this user's id, so the server
        // took the new password.
        String checksum = call("AGC?account_name=" + me.phone).path("checksum").asText();
        String hash = DigestUtils.md5Hex(checksum.substring(0, 4) + DigestUtils.md5Hex("($*ngr^@%" + "brandnew99"));
        assertEquals(me.id(), call("ALI?account_name=" + me.phone + "&checksum=" + checksum + "&user_password="
                + DigestUtils.md5Hex(checksum + hash)).path("user_id").asInt());
    }

    /** Weibo and WeChat bound from the profile through their sign-in stand-ins. */
    @Test
    public void bindWeiboAndWechat() throws Exception {
        Account me = loggedIn("Binder");
        // releaseTestIdentities runs both before the test and in its finally block, so the test
        // starts from, and leaves, the same released state whether it passes or fails.
        releaseTestIdentities();
        initMelkorUser(me);
        final MeModifyProfileActivity profile = Robolectric.buildActivity(MeModifyProfileActivity.class).setup().get();
        final TextView weibo = (TextView) profile.findViewById(R.id.weibo_bind_txt);
        final TextView wechat = (TextView) profile.findViewById(R.id.weixin_bind_txt);
        assertEquals("Not linked", weibo.getText().toString());
        try {
            click(profile.findViewById(R.id.weibo_row));
            assertTrue(idleUntil(new ServerSupport.Condition() {
                @Override
                public boolean holds() {
                    return "Linked".equals(weibo.getText().toString());
                }
            }));
            click(profile.findViewById(R.id.weixin_row));
            final Intent[] answer = new Intent[1];
            assertTrue(idleUntil(new ServerSupport.Condition() {
                @Override
                public boolean holds() {
                    answer[0] = nextStarted();
                    return answer[0] != null;
                }
            }));
            // Building WXEntryActivity with the intent the profile started plays the sign-in
            // reply, after which the WeChat label turns to Linked.
            Robolectric.buildActivity(WXEntryActivity.class, answer[0]).setup();
            assertTrue(idleUntil(new ServerSupport.Condition() {
                @Override
                public boolean holds() {
                    return "Linked".equals(wechat.getText().toString());
                }
            }));
            JsonNode account = me.app("UPI");
            // Both ids are now stored on the server, while the logged-in user id stays the same.
            assertEquals("1000001", account.path("weibo_id").asText());
            assertFalse(account.path("weixin_id").asText().isEmpty());
            assertEquals(me.id(), JohnUser.getSharedUser().getUserID());
        } finally {
            releaseTestIdentities();
        }
    }

    /** Favourites page by page, to the last page; un-favouring a row takes it off. */
    @Test
    public void favourites() throws Exception {
        Account me = loggedIn("Collector");
        // 21 favourited posts is one more than the page size of 20, so paging needs exactly one
        // extra page.
        for (int i = 1; i <= 21; i++) {
            me.app("UMM?mark_type=fav&feed_id=" + me.post("Saved " + i));
        }
        final MeFavActivity fav = Robolectric.buildActivity(MeFavActivity.class).setup().get();
        final ListView list = fav.pullView.getRefreshableView();
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return rows(list) == 20;
            }
        }));
        // Favourites run newest first, so the first row after the headers is Saved 21.
        assertEquals("Saved 21", ((Feed) list.getAdapter().getItem(list.getHeaderViewsCount())).getContent());
        fav.onPullUpToRefresh(fav.pullView);
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return rows(list) == 21;
            }
        }));
        // A second pull-up finds nothing more. It shows the No more toast and leaves the 21 rows
        // as they are.
        fav.onPullUpToRefresh(fav.pullView);
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return "No more".equals(lastToast());
            }
        }));
        assertEquals(21, rows(list));

        // A fresh view for the first row gives the un-favourite button for Saved 21. After the
        // press Saved 20 moves up, and the server counts 20 favourites.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        click(row.findViewById(R.id.feeds_frends_condition_imgbt));
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return rows(list) == 20;
            }
        }));
        assertEquals("Saved 20", ((Feed) list.getAdapter().getItem(list.getHeaderViewsCount())).getContent());
        assertEquals(20, me.app("UMF?page_no=1&page_size=20").path("record_total_size").asInt());
    }

    /** Follows and fans lists, the row's follow button, the avatar link. */
    @Test
    public void followsAndFans() throws Exception {
        Account me = loggedIn("Networker");
        Account first = newAccount("First_Friend");
        Account second = newAccount("Second_Friend");
        me.app("USF?follow_id=" + first.id());
        me.app("USF?follow_id=" + second.id());
        newAccount("Big_Fan").app("USF?follow_id=" + me.id());

        // userType 1 opens the follows list and 2 opens the fans list.
        MeUsersActivity follows = Robolectric.buildActivity(MeUsersActivity.class,
                new Intent().putExtra("userType", 1)).setup().get();
        idleUntilShows(follows, "First_Friend");
        assertTrue(texts(follows).containsAll(Arrays.asList("Following", "Second_Friend")));
        ListView list = follows.pullView.getRefreshableView();
        assertEquals(2, rows(list));
        // The second row is First_Friend, and its follow_btn unfollows. The view is asked for
        // again on each poll, so the check sees the adapter's current state.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("First_Friend", ((TextView) row.findViewById(R.id.name_txt)).getText().toString());
        click(row.findViewById(R.id.follow_btn));
        final View[] again = {null};
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                again[0] = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
                return "Follow".equals(((TextView) again[0].findViewById(R.id.follow_txt)).getText().toString());
            }
        }));
        // The unfollow reached the server: First_Friend's follower_count is back to 0.
        assertEquals(0, first.app("UPI").path("follower_count").asInt());
        click(again[0].findViewById(R.id.avatar_layout));
        Intent link = nextStarted();
        assertEquals("com.zenrilor.melkor.ACTION_VIEW_USER_INFO", link.getAction());
        assertEquals(first.id(), link.getIntExtra("userId", 0));

        MeUsersActivity fans = Robolectric.buildActivity(MeUsersActivity.class,
                new Intent().putExtra("userType", 2)).setup().get();
        idleUntilShows(fans, "Big_Fan");
        // The fans list shows its own title, My fans, along with the fan's name.
        assertTrue(shows(fans, "My fans"));
    }

    /** About shows the config's texts and the version. */
    @Test
    public void aboutShowsConfigTextsAndVersion() throws Exception {
        loadConfig();
        MeAboutUsActivity about = Robolectric.buildActivity(MeAboutUsActivity.class).setup().get();
        // The first argument is the failure message, so a miss prints every text the screen shows.
        assertTrue(texts(about).toString(), texts(about).containsAll(Arrays.asList("About us", "2.1.3",
                "A fitness community: channels, posts, courses and chat.", "Contact: help@app.example",
                "Copyright app.example")));
    }

    /** Statistics from the messages tab's summary row: title, new fans, more fans, the rank list. */
    @Test
    public void statistics() throws Exception {
        Account me = newAccount("Star");
        long liked = me.post("Best post");
        me.post("Plain post");
        // Five fans follow Star in order Fan_1 to Fan_5, and only Fan_1 likes Best post.
        for (int i = 1; i <= 5; i++) {
            Account fan = newAccount("Fan_" + i);
            fan.app("USF?follow_id=" + me.id());
            if (i == 1) {
                fan.app("UMM?mark_type=like&feed_id=" + liked);
            }
        }
        JohnUser.getSharedUser().setLoginInfo(me.login);
        loadConfig();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_messages));
        final View summary = main.findViewById(R.id.fav_like_layout);
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return summary.getVisibility() == View.VISIBLE;
            }
        }));
        click(summary);
        Intent open = nextStarted();
        assertEquals(StatisticsActivity.class.getName(), open.getComponent().getClassName());

        StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class, open).setup().get();
        idleUntilShows(stats, "Last 7 days statistics");
        LinearLayout avatars = (LinearLayout) stats.findViewById(R.id.fans_label);
        // The fan label shows four avatars. Fan_5 is among them, and Fan_1, the earliest follower,
        // is not.
        assertEquals(4, avatars.getChildCount());
        assertTrue(shows(stats, "Fan_5"));
        assertFalse(shows(stats, "Fan_1"));
        // The avatar at index 3 opens the page of the user newestFanId(me, 3) names.
        click(avatars.getChildAt(3));
        assertEquals(newestFanId(me, 3), nextStarted().getIntExtra("userId", 0));
        click(stats.findViewById(R.id.fans_more));
        Intent moreFans = nextStarted();
        assertEquals(MeUsersActivity.class.getName(), moreFans.getComponent().getClassName());
        assertEquals(2, moreFans.getIntExtra("userType", 0));

        ListView rank = (ListView) stats.findViewById(R.id.static_rank_list);
        // The rank list has one entry per post, and its first entry is the liked post.
        assertEquals(2, rank.getAdapter().getCount());
        rank.performItemClick(null, 0, 0);
        Intent detail = nextStarted();
        assertEquals(DynamicActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(liked, detail.getLongExtra("feedID", 0));
    }

    /** Four taps on the follower count open the host switch; the port is added once. */
    @Test
    public void debugHostSwitch() throws Exception {
        Account me = loggedIn("Debugger");
        initMelkorUser(me);
        MeUserInfoActivity page = Robolectric.buildActivity(MeUserInfoActivity.class,
                new Intent().putExtra("userId", me.id())).setup().get();
        View count = page.findViewById(R.id.follower_count_txt);
        try {
            // Three taps open nothing. The fourth opens the host dialog, filled with
            // DEFAULT_DOMAIN.
            for (int i = 0; i < 3; i++) {
                click(count);
            }
            assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
            click(count);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            EditText melkor = (EditText) dialog.findViewById(R.id.melkor);
            EditText john = (EditText) dialog.findViewById(R.id.john);
            assertEquals(MelkorService.DEFAULT_DOMAIN, melkor.getText().toString());
            melkor.setText("10.0.0.5");
            john.setText("10.0.0.6");
            click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            // On confirm, ports 30551 and 30501 are added to the bare hosts.
            assertEquals("10.0.0.5:30551", MelkorService.BASE_DOMAIN);
            assertEquals("10.0.0.6:30501", JohnService.BASE_DOMAIN);

            // again: the fields hold the hosts with their ports, which stay as they are
            for (int i = 0; i < 4; i++) {
                click(count);
            }
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("10.0.0.5:30551", ((EditText) dialog.findViewById(R.id.melkor)).getText().toString());
            click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            assertEquals("10.0.0.5:30551", MelkorService.BASE_DOMAIN);
            assertEquals("10.0.0.6:30501", JohnService.BASE_DOMAIN);
        } finally {
            // BASE_DOMAIN fields are static, so they are reset here even when the test fails;
            // otherwise later tests would keep the changed hosts.
            MelkorService.BASE_DOMAIN = MelkorService.DEFAULT_DOMAIN;
            JohnService.BASE_DOMAIN = JohnService.DEFAULT_DOMAIN;
        }
    }
}
