package com.zenrilor.melkor.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.DragEvent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.zenrilor.hxchat.ui.ChatActivity;
import com.zenrilor.melkor.model.Feed;
import com.zenrilor.melkor.model.USER_PROFILE_info;
import com.zenrilor.melkor.model.UserInfo;
import com.zenrilor.melkor.ui.DynamicActivity;
import com.zenrilor.melkor.ui.IntruductionWebActivity;
import com.zenrilor.melkor.ui.MainActivity;
import com.zenrilor.melkor.ui.Nav;
import com.zenrilor.melkor.ui.StatisticsActivity;
import com.zenrilor.melkor.ui.account.AccountInputCodeActivity;
import com.zenrilor.melkor.ui.account.AccountInputPhoneActivity;
import com.zenrilor.melkor.ui.account.AccountInputPwdActivity;
import com.zenrilor.melkor.ui.account.LoginActivity;
import com.zenrilor.melkor.ui.control.GridPhotoWallEditor;
import com.zenrilor.melkor.wxapi.WXEntryActivity;
import com.zenrilor.orc.CommonConstant;
import com.zenrilor.orc.util.PreferenceUtil;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenrilor.melkor.AppStart;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.network.MelkorService;
import com.zenrilor.orc.john.model.AccountLoginResult;
import com.zenrilor.orc.john.model.CONFIG_load;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.john.network.JohnService;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.DigestUtils;
import com.zenrilor.orc.weibo.WeiboSpiceService;
import com.zenrilor.orc.weixin.WeixinSpiceService;

import org.junit.Before;
import butterknife.internal.DebouncingOnClickListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

/**
 * The me jobs as a user runs them, from the app's screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    static final String PASSWORD = "secret123";

    /** A fresh account on the stand-in server. */
    static class Account {
        String phone;
        AccountLoginResult login;

        int id() {
            return login.getUser_id();
        }

        /** The app API as this user: path?query plus its session; the answer's data. */
        JsonNode app(String pathAndQuery) throws Exception {
            return call(pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "session_id="
                    + login.getSession_id() + "&login_user_id=" + id());
        }

        /** Posts a feed in channel 1 and returns its id. */
        long post(String content) throws Exception {
            return app("FEA?channel_id=1&content=" + URLEncoder.encode(content, "UTF-8")).path("feed_id").asLong();
        }
    }

    @org.junit.Rule
    public org.junit.rules.Stopwatch watch = new org.junit.rules.Stopwatch() {
        @Override
        protected void finished(long nanos, org.junit.runner.Description d) {
            System.out.println("TIME " + d.getMethodName() + " " + nanos / 1000000);
        }
    };

    @Before
    public void setUp() throws Exception {
        ServerSupport.startServer();
        bindSpiceServices();
        // a click left undone by an earlier test would keep ButterKnife's listeners shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        JohnUser.getSharedUser().setLoginInfo(null);
        MelkorUser.reset();
    }

    // ---- support ----

    /**
     * As ServerSupport.bindSpiceServices, but one binder per service intent: its single default binder would send every
     * SpiceManager to the last service bound. Bound this way first, AppStart.launch keeps these.
     */
    @SuppressWarnings("unchecked")
    static void bindSpiceServices() {
        Context app = RuntimeEnvironment.getApplication();
        Class<?>[] services = {JohnService.class, MelkorService.class, WeixinSpiceService.class, WeiboSpiceService.class};
        for (Class<?> svc : services) {
            Intent intent = new Intent(app, svc);
            Service service = Robolectric.setupService((Class<Service>) svc);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, svc), service.onBind(intent));
        }
    }

    /** Registers a fresh account (random 139 phone) with PASSWORD. */
    static Account newAccount(String name) throws Exception {
        Account account = new Account();
        account.phone = "139" + String.format("%08d", new Random().nextInt(100000000));
        JsonNode code = call("MSC?phone_no=" + account.phone + "&mobile_code_next=register_with_phone_no");
        String salt = code.path("user_salt").asText();
        String hash = DigestUtils.md5Hex(salt + DigestUtils.md5Hex("($*ngr^@%" + PASSWORD));
        JsonNode data = call("ARP?user_name=" + URLEncoder.encode(name, "UTF-8") + "&user_salt=" + salt
                + "&user_password=" + hash + "&phone_no=" + account.phone + "&mobile_code="
                + ServerSupport.lastCode(account.phone));
        account.login = new AccountLoginResult();
        account.login.setSession_id(data.path("session_id").asText());
        account.login.setUser_id(data.path("user_id").asInt());
        account.login.setUser_name(data.path("user_name").asText());
        account.login.setEasemob_app_salt(data.path("easemob_app_salt").asText());
        return account;
    }

    // TEMP: another helper's scratch test calls this; drop when it is gone.
    public static AccountLoginResult newUser(String name) throws Exception {
        return newAccount(name).login;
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
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1/" + pathAndQuery)
                .openConnection(Proxy.NO_PROXY);
        try {
            InputStream in = connection.getInputStream();
            try {
                JsonNode answer = new ObjectMapper().readTree(in);
                if (answer.path("status").asInt(-1) != 0) {
                    throw new IllegalStateException(pathAndQuery + " answered " + answer);
                }
                return answer.path("data");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    static boolean idleUntil(ServerSupport.Condition condition) throws InterruptedException {
        return ServerSupport.idleUntil(condition, 10000);
    }

    static void idleUntilShows(final Activity activity, final String text) throws InterruptedException {
        boolean shown = idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return shows(activity, text);
            }
        });
        assertTrue("shows '" + text + "': " + texts(activity), shown);
    }

    static boolean shows(Activity activity, String text) {
        return texts(activity).contains(text);
    }

    static java.util.List<String> texts(Activity activity) {
        return AppStart.visibleTexts(activity.getWindow().getDecorView());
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
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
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
        UserInfo user = BaseResponse.ObjectFromJSONString("{\"status\":0,\"data\":" + account.app("UPI") + "}",
                USER_PROFILE_info.Response.class).getData();
        MelkorUser.initUser(user);
        return user;
    }

    /** Scrolls a list to its end as a fling would: the list's scroll listener sees the end, then the rest. */
    static void scrollToEnd(AbsListView list) {
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        int total = list.getAdapter().getCount();
        listener.onScroll(list, Math.max(0, total - 2), 2, total);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A small PNG file in the app's cache folder, as a camera or crop leaves it; its file:// uri. */
    static Uri pngFile(String name) throws Exception {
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
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Picks a picture from the album through PhotoPicker and lets the crop return it. */
    static ShadowActivity.IntentForResult pickAndCrop(Activity activity, String name) throws Exception {
        clickInLatestDialog("Choose from album");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(pngFile(name + "-picked")));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(pngFile(name)));
        return crop;
    }

    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    // ---- jobs ----

    /** Job 1: the ME tab shows the own profile and feeds, pages older feeds, opens, copies and drops a feed. */
    @Test
    public void ownProfileWithFeeds() throws Exception {
        Account me = newAccount("Owner");
        me.app("UPU?user_sign=Early_riser");
        long first = 0;
        for (int i = 1; i <= 12; i++) {
            long id = me.post("Post " + i);
            first = first == 0 ? id : first;
        }
        Account fan = newAccount("Fan");
        fan.app("USF?follow_id=" + me.id());
        fan.app("UMM?mark_type=like&feed_id=" + first);
        JohnUser.getSharedUser().setLoginInfo(me.login);

        MainActivity main = AppStart.launch();
        click(main.findViewById(R.id.tab_me));
        idleUntilShows(main, "Post 12");
        assertTrue(texts(main).containsAll(Arrays.asList("Owner", "Early_riser", "More", "Add photos")));
        TextView likes = (TextView) main.findViewById(R.id.liked_count_txt);
        TextView fans = (TextView) main.findViewById(R.id.follower_count_txt);
        assertEquals("1", likes.getText().toString());
        assertEquals("1", fans.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.bar).getVisibility());
        assertEquals(me.id(), MelkorUser.getSharedUser().getUser_id());

        final ListView list = (ListView) main.findViewById(R.id.list);
        assertEquals(10, rows(list));
        scrollToEnd(list);
        idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return rows(list) == 12;
            }
        });
        Feed oldest = (Feed) list.getAdapter().getItem(12);
        assertEquals("Post 1", oldest.getContent());

        // open a feed; the detail screen hands back its changed copy
        list.performItemClick(null, 12, 0);
        Intent open = nextStarted();
        assertEquals("com.zenrilor.melkor.dynamic", open.getAction());
        assertEquals(first, open.getLongExtra("feedID", 0));
        JsonNode changed = fan.app("FEI?feed_id=" + first);
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("feedinfo", changed.toString()));
        assertEquals(1, ((Feed) list.getAdapter().getItem(12)).getLike_count());

        // long press copies the text
        list.getOnItemLongClickListener().onItemLongClick(list, null, 12, 0);
        clickInLatestDialog(main.getString(R.string.feeds_copy));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Post 1", clipboard.getText().toString());

        // a feed deleted elsewhere leaves the list
        main.sendBroadcast(new Intent("com.zenrilor.melkor.ACTION_DELETE_FEED").putExtra("deletefeedID", first));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, rows(list));
    }

    /** Job 3: logging in from the ME tab, which then shows the profile. */
    @Test
    public void loginFromMeTab() throws Exception {
        Account me = newAccount("Newcomer");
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
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return login.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
        idleUntilShows(main, "Newcomer");
        assertTrue(shows(main, "More"));
    }

    /** Job 2: another user's page: header and feeds, follow and unfollow, chat. */
    @Test
    public void otherUserProfileFollowAndChat() throws Exception {
        Account me = loggedIn("Visitor");
        Account other = newAccount("Runner");
        other.app("UPU?user_sign=Marathon_next");
        other.post("Long run today");

        Intent link = new Intent("com.zenrilor.melkor.ACTION_VIEW_USER_INFO").putExtra("userId", other.id());
        assertEquals(MeUserInfoActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        MeUserInfoActivity page = Robolectric.buildActivity(MeUserInfoActivity.class, link).setup().get();
        final ListView feeds = (ListView) page.findViewById(R.id.list);
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return rows(feeds) == 1 && feeds.getAdapter().getItem(1) != null;
            }
        }));
        assertEquals("Long run today", ((Feed) feeds.getAdapter().getItem(1)).getContent());
        assertTrue(texts(page).containsAll(Arrays.asList("Runner", "Marathon_next", "Follow", "Message")));
        assertFalse(shows(page, "More"));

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
        assertEquals(String.valueOf(other.id()), chat.getStringExtra("helpHeId"));
        assertEquals("Runner", chat.getStringExtra("helpHeName"));
    }

    /** Job 4: settings: counts, orders or students, the rows, feedback and logout. */
    @Test
    public void settingsHub() throws Exception {
        Account me = loggedIn("Settler");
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
        assertEquals("https://app.example/plugin/pay/order.php?login_user_id=" + me.id() + "&session_id="
                + me.login.getSession_id(), orders.getStringExtra("IntroduceIntentURL"));
        assertEquals("My orders", orders.getStringExtra("IntroduceintentTitle"));

        Object[][] rows = {{R.id.modify_profile_row, MeModifyProfileActivity.class, 0},
                {R.id.my_fav_row, MeFavActivity.class, 0}, {R.id.my_follow_row, MeUsersActivity.class, 1},
                {R.id.my_fans_row, MeUsersActivity.class, 2}, {R.id.about_us_row, MeAboutUsActivity.class, 0}};
        for (Object[] row : rows) {
            click(more.findViewById((Integer) row[0]));
            Intent next = nextStarted();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            assertEquals(row[2], next.getIntExtra("userType", 0));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());

        click(more.findViewById(R.id.feed_back_row));
        assertEquals("99", nextStarted().getStringExtra("helpHeId"));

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
        MeMoreActivity mentorMore = Robolectric.buildActivity(MeMoreActivity.class).setup().get();
        idleUntilShows(mentorMore, "My students");
        click(mentorMore.findViewById(R.id.my_order_row));
        assertTrue(nextStarted().getStringExtra("IntroduceIntentURL").startsWith(
                "https://app.example/plugin/pay/student.php?login_user_id=10001&session_id="));
    }

    /** Job 5: a new avatar from the album, cropped square, uploaded, then the profile reloaded. */
    @Test
    public void changeAvatar() throws Exception {
        Account me = loggedIn("Face");
        String before = initMelkorUser(me).getAvatar();
        MeModifyProfileActivity profile = Robolectric.buildActivity(MeModifyProfileActivity.class).setup().get();
        click(profile.findViewById(R.id.avatar_row));
        ShadowActivity.IntentForResult crop = pickAndCrop(profile, "avatar");
        assertEquals(6, crop.requestCode);
        assertEquals(250, crop.intent.getIntExtra("outputX", 0));
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
        idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return "Avatar updated".equals(lastToast());
            }
        });
        String now = me.app("UPI").path("avatar").asText();
        assertFalse(now.equals(before));
        assertEquals(now, MelkorUser.getSharedUser().getAvatar());
        assertTrue(profile.getRightButtonView().isEnabled());
    }

    /** Job 6: photo wall: add, reorder, preview, delete, save; the profile shows the saved photos. */
    @Test
    public void editPhotoWall() throws Exception {
        Account me = loggedIn("Gallery");
        initMelkorUser(me);
        MeModifyProfileActivity profile = Robolectric.buildActivity(MeModifyProfileActivity.class).setup().get();
        final TextView save = profile.getRightButtonView();
        GridPhotoWallEditor wall = (GridPhotoWallEditor) profile.findViewById(R.id.photo_wall_editor);
        assertEquals(View.GONE, save.getVisibility());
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
        View beach = wall.getChildAt(0);
        View lake = wall.getChildAt(2);
        lake.performLongClick();
        wall.onDrag(wall, DragEvent.obtain(DragEvent.ACTION_DROP, beach.getX() + lake.getWidth() / 2f,
                beach.getY() + lake.getHeight() / 2f, 0f, 0f, 0, lake, null, null, null, null, false));
        assertEquals(lake, wall.getChildAt(0));
        assertEquals(View.VISIBLE, lake.getVisibility());

        // preview the hill, close the preview, then delete the hill
        View hill = wall.getChildAt(2);
        click(hill);
        clickInLatestDialog("Preview");
        assertEquals(View.VISIBLE, profile.findViewById(R.id.preview_parent).getVisibility());
        assertEquals(2, ((ViewPager) profile.findViewById(R.id.preview_pager)).getCurrentItem());
        profile.finish();
        assertEquals(View.GONE, profile.findViewById(R.id.preview_parent).getVisibility());
        assertFalse(profile.isFinishing());
        click(hill);
        clickInLatestDialog("Delete");
        assertEquals(3, wall.getChildCount());

        click(save);
        idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return save.getVisibility() == View.GONE;
            }
        });
        assertEquals("Photos saved", lastToast());
        JsonNode saved = me.app("UPI");
        assertEquals(2, saved.path("photo_id_list").size());
        assertEquals(saved.path("photo_id_list").get(0).asInt(),
                (int) MelkorUser.getSharedUser().getPhoto_id_list().get(0));
        assertTrue(MelkorUser.getSharedUser().getPhoto_list().get(0).endsWith("lake.png"));

        // the profile shows them
        MeUserInfoActivity page = Robolectric.buildActivity(MeUserInfoActivity.class,
                new Intent().putExtra("userId", me.id())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.indicator).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.upload_bg_btn).getVisibility());
    }

    /** Job 7: a new user name through ACCOUNT_set_user_name, then the profile reloaded. */
    @Test
    public void changeUserName() throws Exception {
        Account me = loggedIn("Old_Name");
        initMelkorUser(me);
        final MeModifyUserNameActivity edit = Robolectric.buildActivity(MeModifyUserNameActivity.class).setup().get();
        assertEquals("Old_Name", edit.nickname_edit.getText().toString());
        edit.nickname_edit.setText("新名字_New");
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
        assertEquals("新名字_New", PreferenceUtil.get(CommonConstant.Key.LOGIN_USER_NAME, ""));
    }

    /** Job 8: the signature editor saves through /UPU and the profile keeps it. */
    @Test
    public void changeSignature() throws Exception {
        Account me = loggedIn("Signer");
        initMelkorUser(me);
        final MeModifySignActivity sign = Robolectric.buildActivity(MeModifySignActivity.class).setup().get();
        sign.sign_edit.setText("Runs_every_morning");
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

    /** Job 9: the password row runs the reset flow for the phone, then logs out; the new password logs in. */
    @Test
    public void changePassword() throws Exception {
        Account me = loggedIn("Forgetful");
        initMelkorUser(me);
        MeModifyProfileActivity profile = Robolectric.buildActivity(MeModifyProfileActivity.class).setup().get();
        assertEquals(me.phone.substring(0, 3) + "****" + me.phone.substring(7),
                ((TextView) profile.findViewById(R.id.phone_txt)).getText().toString());
        click(profile.findViewById(R.id.modify_pwd_row));
        ShadowActivity.IntentForResult reset = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(3, reset.requestCode);
        assertEquals(me.phone, reset.intent.getStringExtra("phone"));

        AccountInputPhoneActivity phone = Robolectric.buildActivity(AccountInputPhoneActivity.class, new Intent(reset.intent))
                .setup().get();
        click(phone.findViewById(R.id.send_code));
        final ShadowActivity phoneShadow = shadowOf(phone);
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
        shadowOf(code).receiveResult(toPwd.intent, shadowOf(pwd).getResultCode(), null);
        shadowOf(phone).receiveResult(toCode.intent, shadowOf(code).getResultCode(), null);
        shadowOf(profile).receiveResult(reset.intent, shadowOf(phone).getResultCode(), null);

        assertFalse(JohnUser.getSharedUser().hasLogin());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        String checksum = call("AGC?account_name=" + me.phone).path("checksum").asText();
        String hash = DigestUtils.md5Hex(checksum.substring(0, 4) + DigestUtils.md5Hex("($*ngr^@%" + "brandnew99"));
        assertEquals(me.id(), call("ALI?account_name=" + me.phone + "&checksum=" + checksum + "&user_password="
                + DigestUtils.md5Hex(checksum + hash)).path("user_id").asInt());
    }

    /** Job 10: Weibo and WeChat bound from the profile through their sign-in stand-ins. */
    @Test
    public void bindWeiboAndWechat() throws Exception {
        Account me = loggedIn("Binder");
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
            Intent answer = nextStarted();
            System.out.println("WX " + answer);
            Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
            boolean linked = idleUntil(new ServerSupport.Condition() {
                @Override
                public boolean holds() {
                    return "Linked".equals(wechat.getText().toString());
                }
            });
            System.out.println("WX2 " + lastToast() + " " + texts(profile) + " " + JohnUser.getSharedUser().getUserID());
            assertTrue(linked);
            JsonNode account = me.app("UPI");
            assertEquals("1000001", account.path("weibo_id").asText());
            assertFalse(account.path("weixin_id").asText().isEmpty());
            assertEquals(me.id(), JohnUser.getSharedUser().getUserID());
        } finally {
            releaseTestIdentities();
        }
    }

    /** The stand-ins sign everyone in as one Weibo and one WeChat identity: frees them from whoever holds them. */
    static void releaseTestIdentities() throws Exception {
        JsonNode weibo = call("CCB?state=aman_weibo_android&code=1000001&access_token=t&bind=false");
        if (weibo.path("user_id").asInt() > 0) {
            call("CUB?state=aman_weibo_android&session_id=" + weibo.path("session_id").asText() + "&login_user_id="
                    + weibo.path("user_id").asInt());
        }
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

    /** Job 11: favourites page by page, to the last page; un-favouring a row takes it off. */
    @Test
    public void favourites() throws Exception {
        Account me = loggedIn("Collector");
        for (int i = 1; i <= 21; i++) {
            me.app("UMM?mark_type=fav&feed_id=" + me.post("Saved " + i));
        }
        final MeFavActivity fav = Robolectric.buildActivity(MeFavActivity.class).setup().get();
        final ListView list = fav.pullView.getRefreshableView();
        idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return rows(list) == 20;
            }
        });
        assertEquals("Saved 21", ((Feed) list.getAdapter().getItem(list.getHeaderViewsCount())).getContent());
        fav.onPullUpToRefresh(fav.pullView);
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return rows(list) == 21;
            }
        }));
        fav.onPullUpToRefresh(fav.pullView);
        idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return "No more".equals(lastToast());
            }
        });
        assertEquals(21, rows(list));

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

    /** Job 12: follows and fans lists, the row's follow button, the avatar link. */
    @Test
    public void followsAndFans() throws Exception {
        Account me = loggedIn("Networker");
        Account first = newAccount("First_Friend");
        Account second = newAccount("Second_Friend");
        me.app("USF?follow_id=" + first.id());
        me.app("USF?follow_id=" + second.id());
        newAccount("Big_Fan").app("USF?follow_id=" + me.id());

        MeUsersActivity follows = Robolectric.buildActivity(MeUsersActivity.class,
                new Intent().putExtra("userType", 1)).setup().get();
        idleUntilShows(follows, "First_Friend");
        assertTrue(texts(follows).containsAll(Arrays.asList("Following", "Second_Friend")));
        ListView list = follows.pullView.getRefreshableView();
        assertEquals(2, rows(list));
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("First_Friend", ((TextView) row.findViewById(R.id.name_txt)).getText().toString());
        click(row.findViewById(R.id.follow_btn));
        final View[] again = {null};
        final ListView shown = list;
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                again[0] = shown.getAdapter().getView(shown.getHeaderViewsCount() + 1, null, shown);
                return "Follow".equals(((TextView) again[0].findViewById(R.id.follow_txt)).getText().toString());
            }
        }));
        assertEquals(0, first.app("UPI").path("follower_count").asInt());
        click(again[0].findViewById(R.id.avatar_layout));
        Intent link = nextStarted();
        assertEquals("com.zenrilor.melkor.ACTION_VIEW_USER_INFO", link.getAction());
        assertEquals(first.id(), link.getIntExtra("userId", 0));

        MeUsersActivity fans = Robolectric.buildActivity(MeUsersActivity.class,
                new Intent().putExtra("userType", 2)).setup().get();
        idleUntilShows(fans, "Big_Fan");
        assertTrue(shows(fans, "My fans"));
    }

    /** Job 13: About shows the config's texts and the version. */
    @Test
    public void aboutShowsConfigTextsAndVersion() throws Exception {
        loadConfig();
        MeAboutUsActivity about = Robolectric.buildActivity(MeAboutUsActivity.class).setup().get();
        assertTrue(texts(about).toString(), texts(about).containsAll(Arrays.asList("About us", "2.1.3",
                "A fitness community: channels, posts, courses and chat.", "Contact: help@app.example",
                "Copyright app.example")));
    }

    /** Job 14: statistics from the messages tab's summary row: title, new fans, more fans, the rank list. */
    @Test
    public void statistics() throws Exception {
        Account me = newAccount("Star");
        long liked = me.post("Best post");
        me.post("Plain post");
        for (int i = 1; i <= 5; i++) {
            Account fan = newAccount("Fan_" + i);
            fan.app("USF?follow_id=" + me.id());
            if (i == 1) {
                fan.app("UMM?mark_type=like&feed_id=" + liked);
            }
        }
        JohnUser.getSharedUser().setLoginInfo(me.login);
        MainActivity main = AppStart.launch();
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
        assertEquals(4, avatars.getChildCount());
        assertTrue(shows(stats, "Fan_5"));
        assertFalse(shows(stats, "Fan_1"));
        click(avatars.getChildAt(3));
        assertEquals(newestFanId(me, 3), nextStarted().getIntExtra("userId", 0));
        click(stats.findViewById(R.id.fans_more));
        Intent moreFans = nextStarted();
        assertEquals(MeUsersActivity.class.getName(), moreFans.getComponent().getClassName());
        assertEquals(2, moreFans.getIntExtra("userType", 0));

        ListView rank = (ListView) stats.findViewById(R.id.static_rank_list);
        assertEquals(2, rank.getAdapter().getCount());
        rank.performItemClick(null, 0, 0);
        Intent detail = nextStarted();
        assertEquals(DynamicActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(liked, detail.getLongExtra("feedID", 0));
    }

    /** The id of the n-th newest fan (from 0), as the server lists them. */
    static int newestFanId(Account account, int n) throws Exception {
        return account.app("USL?list_follower=1&page_no=1").path("list").get(n).path("user_id").asInt();
    }

    /** Job 15: four taps on the follower count open the host switch; the port is added once. */
    @Test
    public void debugHostSwitch() throws Exception {
        Account me = loggedIn("Debugger");
        initMelkorUser(me);
        MeUserInfoActivity page = Robolectric.buildActivity(MeUserInfoActivity.class,
                new Intent().putExtra("userId", me.id())).setup().get();
        View count = page.findViewById(R.id.follower_count_txt);
        try {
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
            MelkorService.BASE_DOMAIN = MelkorService.DEFAULT_DOMAIN;
            JohnService.BASE_DOMAIN = JohnService.DEFAULT_DOMAIN;
        }
    }
}
