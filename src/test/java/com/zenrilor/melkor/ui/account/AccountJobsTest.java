/*
 * Walks the account screens one activity at a time under Robolectric against the local server:
 * phone login, register, password reset, terms, last-login, logout, WeChat and Weibo sign-in. Each
 * flow clicks a control, takes the intent the app asked to start with nextStarted, and builds the
 * next activity from it. Results are passed back up the chain by hand with receiveResult or
 * resultToFragment. Before each test the server's config is loaded, the login is cleared and all
 * preferences are wiped, so the last-login screen appears only when a test saves lastLoginInfo
 * itself. Server-side setup calls the account API directly through call rather than going through
 * screens.
 */
package com.zenrilor.melkor.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrilor.melkor.AppStart;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.model.UserInfo;
import com.zenrilor.melkor.ui.MainActivity;
import com.zenrilor.melkor.ui.me.MeMoreActivity;
import com.zenrilor.melkor.ui.me.MeUnloginFragment;
import com.zenrilor.melkor.ui.me.MeUserInfoFragment;
import com.zenrilor.melkor.wxapi.WXEntryActivity;
import com.zenrilor.orc.john.account.login.LoginInfo;
import com.zenrilor.orc.john.model.AccountLoginResult;
import com.zenrilor.orc.john.model.CONFIG_load;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.DigestUtils;
import com.zenrilor.orc.util.ImageUtil;
import com.zenrilor.orc.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Random;

/**
 * The account jobs run from the app's screens against the stand-in server: phone login, register, reset password,
 * terms, the last-login screen, logout, and WeChat and Weibo sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * An account the server already has: logging in with this phone and password gives user 10002
     * and the profile name awaited in the first test.
     */
    static final String REGISTERED_PHONE = "13800000002";
    static final String REGISTERED_PASSWORD = "user12345";

    @Before
    public void loggedOutWithTheServersConfig() throws Exception {
        // The server must run before useServerConfig, because that helper fetches the config with
        // a CFL call.
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
        useServerConfig();
        JohnUser.getSharedUser().setLoginInfo(null);
        MelkorUser.reset();
        // commit writes synchronously, so the wiped preferences are in place before any activity
        // reads them.
        PreferenceUtil.getSP().edit().clear().commit();
    }

    @Test
    public void phoneLoginFromTheMeTabShowsTheUsersProfile() throws Exception {
        final MainActivity main = AppStart.launch();
        click(main.findViewById(R.id.tab_me));
        click(main.findViewById(R.id.login_now_btn));
        // The login screen is built from the exact intent the ME tab asked for, so it sees the
        // same extras.
        Intent toLogin = nextStarted();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertEquals("Log in", login.getTitleView().getText().toString());

        type(login, R.id.phone_edit, REGISTERED_PHONE);
        type(login, R.id.pwd_edit, REGISTERED_PASSWORD);
        click(login.findViewById(R.id.login_btn));
        // A successful login finishes the screen with RESULT_OK and saves the phone mode and
        // number as the last login.
        waitForResult(login, Activity.RESULT_OK);
        assertEquals(10002, JohnUser.getSharedUser().getUserID());
        LoginInfo last = PreferenceUtil.getObject("lastLoginInfo", null, LoginInfo.class);
        assertEquals(LoginInfo.LoginMode.phone, last.getLoginMode());
        assertEquals(REGISTERED_PHONE, last.getId());

        // The main screen does not get the login result on its own, so it is handed over; the ME
        // tab then swaps to the profile fragment once the user's data loads.
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
        assertTrue(ServerSupport.idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return visibleFragment(main) instanceof MeUserInfoFragment
                        && AppStart.visibleTexts(main.getWindow().getDecorView()).contains("Xiao_Zhou");
            }
        }, 10000));
    }

    @Test
    public void registerWithPhoneCodeAndPasswordLogsTheNewUserIn() throws Exception {
        // A random number keeps repeated runs from hitting an already registered phone.
        String phone = freshPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.register_txt));
        Intent toPhone = nextStarted();
        assertEquals("com.zenrilor.melkor.ACTION_REGISTER", toPhone.getAction());
        AccountInputPhoneActivity phoneScreen = Robolectric.buildActivity(AccountInputPhoneActivity.class, toPhone)
                .setup().get();
        assertEquals("Register", phoneScreen.getTitleView().getText().toString());
        type(phoneScreen, R.id.phone_edit, phone);
        click(phoneScreen.findViewById(R.id.send_code));
        Intent toCode = nextStarted();

        AccountInputCodeActivity codeScreen = Robolectric.buildActivity(AccountInputCodeActivity.class, toCode)
                .setup().get();
        // The server records the code it sent, and lastCode reads it back for the phone.
        type(codeScreen, R.id.code_edit, ServerSupport.lastCode(phone));
        click(codeScreen.findViewById(R.id.next_btn));
        Intent toPwd = nextStarted();

        AccountInputPwdActivity pwdScreen = Robolectric.buildActivity(AccountInputPwdActivity.class, toPwd)
                .setup().get();
        type(pwdScreen, R.id.pwd_new_edit, "newpass123");
        click(pwdScreen.findViewById(R.id.finish_btn));
        waitForResult(pwdScreen, Activity.RESULT_OK);
        assertTrue(JohnUser.getSharedUser().hasLogin());

        // OK goes back up the chain and closes the login screen.
        shadowOf(codeScreen).receiveResult(toPwd, Activity.RESULT_OK, null);
        waitForResult(codeScreen, Activity.RESULT_OK);
        shadowOf(phoneScreen).receiveResult(toCode, Activity.RESULT_OK, null);
        waitForResult(phoneScreen, Activity.RESULT_OK);
        // Request code 2 is what this test hands to the login screen's fragment for the register
        // flow; the reset flow below uses 3.
        resultToFragment(login, 2, Activity.RESULT_OK);
        waitForResult(login, Activity.RESULT_OK);

        JsonNode info = call("AIF?session_id=" + JohnUser.getSharedUser().getSessionID()
                + "&login_user_id=" + JohnUser.getSharedUser().getUserID());
        assertEquals(phone, info.path("phone").asText());
        // phone.substring(7) keeps the last four digits of the 11-digit number, for example
        // 13912345678 becomes "user_5678".
        assertEquals("user_" + phone.substring(7), info.path("user_name").asText());
    }

    @Test
    public void resetPasswordLetsOnlyTheNewPasswordLogIn() throws Exception {
        String phone = freshPhone();
        // The account is made directly on the server with the old password, so only the reset goes
        // through the screens.
        register(phone, "oldpass123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.forget_txt));
        Intent toPhone = nextStarted();
        AccountInputPhoneActivity phoneScreen = Robolectric.buildActivity(AccountInputPhoneActivity.class, toPhone)
                .setup().get();
        assertEquals("Enter phone number", phoneScreen.getTitleView().getText().toString());
        type(phoneScreen, R.id.phone_edit, phone);
        click(phoneScreen.findViewById(R.id.send_code));
        Intent toCode = nextStarted();
        AccountInputCodeActivity codeScreen = Robolectric.buildActivity(AccountInputCodeActivity.class, toCode)
                .setup().get();
        assertEquals("Enter verification code", codeScreen.getTitleView().getText().toString());
        type(codeScreen, R.id.code_edit, ServerSupport.lastCode(phone));
        click(codeScreen.findViewById(R.id.next_btn));
        Intent toPwd = nextStarted();
        AccountInputPwdActivity pwdScreen = Robolectric.buildActivity(AccountInputPwdActivity.class, toPwd)
                .setup().get();
        assertEquals("Set new password", pwdScreen.getTitleView().getText().toString());
        type(pwdScreen, R.id.pwd_new_edit, "newpass456");
        click(pwdScreen.findViewById(R.id.finish_btn));
        waitForResult(pwdScreen, Activity.RESULT_OK);
        // Setting a new password after a reset does not log the user in, unlike the register flow.
        assertFalse(JohnUser.getSharedUser().hasLogin());

        shadowOf(codeScreen).receiveResult(toPwd, Activity.RESULT_OK, null);
        shadowOf(phoneScreen).receiveResult(toCode, Activity.RESULT_OK, null);
        waitForResult(phoneScreen, Activity.RESULT_OK);
        resultToFragment(login, 3, Activity.RESULT_OK);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Password changed. Please log in with the new password", ShadowToast.getTextOfLatestToast());
        // The login screen stays open with the toast, so the test can try both passwords on it.
        assertFalse(login.isFinishing());

        type(login, R.id.phone_edit, phone);
        type(login, R.id.pwd_edit, "oldpass123");
        click(login.findViewById(R.id.login_btn));
        // The old password is now rejected, while the new one is accepted.
        waitForToast("Wrong phone number or password");
        type(login, R.id.pwd_edit, "newpass456");
        click(login.findViewById(R.id.login_btn));
        waitForResult(login, Activity.RESULT_OK);
        assertTrue(JohnUser.getSharedUser().hasLogin());
    }

    @Test
    public void termsShowTheConfiguredTitleAndText() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.terms_txt));
        AccountTermsActivity terms = Robolectric.buildActivity(AccountTermsActivity.class, nextStarted()).setup().get();
        JohnUser user = JohnUser.getSharedUser();
        assertEquals(user.safeFindConfigBase("alert_tips_title"), text(terms, R.id.terms_title_txt));
        assertEquals(user.safeFindConfigBase("alert_tips"), text(terms, R.id.terms_txt));
        // The config text must be non-empty; otherwise the equality checks above would pass with
        // both sides empty.
        assertFalse(user.safeFindConfigBase("alert_tips").isEmpty());
        assertEquals(View.GONE, terms.getRightButtonView().getVisibility());
        click(terms.getLeftButtonView());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void lastLoginScreenShowsTheSavedAccountAndLogsInAgain() throws Exception {
        // Makes sure the saved WeChat identity belongs to a user, so logging in with it again
        // succeeds.
        weChatIdentityRegistered();
        // What a WeChat login and the own profile on the ME tab leave behind.
        PreferenceUtil.putAll("lastLoginInfo", new LoginInfo(LoginInfo.LoginMode.weixin, "o1", null),
                "AVATAR", "https://api.backend.example/img/avatar_10002", "NICKNAME", "WeChatUser");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(visibleFragment(login) instanceof LoginLastModeFragment);
        assertEquals("Last time you logged in with WeChat", text(login, R.id.login_txt));
        assertEquals("WeChatUser", text(login, R.id.name_txt));
        final ImageView avatar = (ImageView) login.findViewById(R.id.avatar_img);
        assertTrue(ServerSupport.idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return !(avatar.getDrawable() instanceof BitmapDrawable);
            }
        }, 10000));

        click(login.findViewById(R.id.login_btn));
        // Building WXEntryActivity from the started intent plays WeChat's answer back into the
        // app.
        Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup();
        waitForResult(login, Activity.RESULT_OK);
        assertTrue(JohnUser.getSharedUser().hasLogin());

        // A fresh login screen still finds a saved last login; login_other_btn leaves the
        // last-login fragment for the one listing every mode.
        LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(other.findViewById(R.id.login_other_btn));
        assertTrue(visibleFragment(other) instanceof LoginAllModeFragment);
        assertTrue(other.findViewById(R.id.weibo_view).isShown());
    }

    @Test
    public void logoutBringsTheOneMainScreenBackLoggedOut() throws Exception {
        // A freshly registered account is set as the login, with an empty UserInfo, so the ME tab
        // has a user to show.
        JohnUser.getSharedUser().setLoginInfo(register(freshPhone(), "logout123"));
        MelkorUser.initUser(new UserInfo());
        PreferenceUtil.put("lastLoginInfo", new LoginInfo(LoginInfo.LoginMode.weibo, "1000001", null));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().findViewById(R.id.tab_me));
        assertTrue(visibleFragment(main.get()) instanceof MeUserInfoFragment);
        // Pausing and stopping the main screen mimics it being covered by the settings screen.
        main.pause().stop();
        MeMoreActivity more = Robolectric.buildActivity(MeMoreActivity.class).setup().get();

        // Logout clears the login and the user, finishes settings and asks to start MainActivity.
        click(more.findViewById(R.id.logout_btn));
        assertFalse(JohnUser.getSharedUser().hasLogin());
        assertFalse(MelkorUser.isInited());
        assertTrue(more.isFinishing());
        Intent restart = nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The main screen is the only one of its task: the start brings it forward instead of making a second one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(restart.getComponent(), 0).launchMode);
        // Because of singleTask, the restart goes to the existing controller as a new intent
        // instead of building a second MainActivity.
        main.newIntent(restart).restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visibleFragment(main.get()) instanceof MeUnloginFragment);
        // The last login is kept for the last-login screen.
        assertEquals(LoginInfo.LoginMode.weibo,
                PreferenceUtil.getObject("lastLoginInfo", null, LoginInfo.class).getLoginMode());
    }

    @Test
    public void weChatSignInRegistersANewUserWithItsAvatar() throws Exception {
        JsonNode token = weChatIdentityRegistered();
        call("CUB?state=aman_weixin_android&session_id=" + token.path("session_id").asText()
                + "&login_user_id=" + token.path("user_id").asText());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.weixin_view));
        Intent answer = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // WXEntryActivity finishes as soon as it is set up; the login itself completes on the
        // login screen.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        waitForResult(login, Activity.RESULT_OK);
        assertSignedInWithUploadedAvatar(LoginInfo.LoginMode.weixin, "WeChatUser");
    }

    @Test
    public void weChatSignInOfANewUserEndsLoggedInWhenItsAvatarCannotBeFetched() throws Exception {
        JsonNode token = weChatIdentityRegistered();
        call("CUB?state=aman_weixin_android&session_id=" + token.path("session_id").asText()
                + "&login_user_id=" + token.path("user_id").asText());
        // Emptying both image caches and blocking downloads makes the avatar fetch fail during
        // sign-in.
        ImageLoader images = ImageUtil.getImageLoader();
        images.clearMemoryCache();
        images.clearDiskCache();
        images.denyNetworkDownloads(true);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(login.findViewById(R.id.weixin_view));
            Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup();
            waitForResult(login, Activity.RESULT_OK);
            assertTrue(JohnUser.getSharedUser().hasLogin());
            assertEquals(LoginInfo.LoginMode.weixin,
                    PreferenceUtil.getObject("lastLoginInfo", null, LoginInfo.class).getLoginMode());
        } finally {
            // Downloads are allowed again even if an assertion fails, so later tests can still
            // fetch images.
            images.denyNetworkDownloads(false);
        }
    }

    @Test
    public void weiboSignInRegistersANewUserWithItsAvatar() throws Exception {
        JsonNode known = call("CCB?state=aman_weibo_android&code=1000001&access_token=t");
        // weChatIdentityRegistered treats a positive seq_id as an identity that still needs ARO,
        // so 0 here means the Weibo identity already has a user, and only then is CUB called.
        if (known.path("seq_id").asLong() == 0) {
            call("CUB?state=aman_weibo_android&session_id=" + known.path("session_id").asText()
                    + "&login_user_id=" + known.path("user_id").asText());
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Weibo sign-in goes through no intermediate activity here; the login screen finishes by
        // itself.
        click(login.findViewById(R.id.weibo_view));
        waitForResult(login, Activity.RESULT_OK);
        assertSignedInWithUploadedAvatar(LoginInfo.LoginMode.weibo, "WeiboUser");
    }

    private static void assertSignedInWithUploadedAvatar(LoginInfo.LoginMode mode, String namePrefix)
            throws Exception {
        JohnUser user = JohnUser.getSharedUser();
        assertTrue(user.hasLogin());
        LoginInfo last = PreferenceUtil.getObject("lastLoginInfo", null, LoginInfo.class);
        assertEquals(mode, last.getLoginMode());
        // A social login saves its mode and avatar URI but no id.
        assertNull(last.getId());
        assertNotNull(last.getAvatarUri());
        JsonNode info = call("AIF?session_id=" + user.getSessionID() + "&login_user_id=" + user.getUserID());
        assertTrue(info.path("user_name").asText().startsWith(namePrefix));
        // The server's avatar must differ from the default avatar_<userID> URL, which shows that
        // an avatar was uploaded.
        assertNotEquals("https://api.backend.example/img/avatar_" + user.getUserID(), info.path("avatar").asText());
    }

    /**
     * Makes sure the WeChat stand-in's identity belongs to a user (signing it in on the server, as the app would);
     * returns that login answer.
     */
    private static JsonNode weChatIdentityRegistered() throws Exception {
        // The token comes from the local OAuth endpoint, and its openid, refresh_token and unionid
        // make up the CCB query.
        JsonNode token = ServerSupport.get("http://127.0.0.1/sns/oauth2/access_token?code=code-1000001");
        String known = "CCB?state=aman_weixin_android&code=" + token.path("openid").asText()
                + "&access_token=" + token.path("refresh_token").asText()
                + "&wechat_unionid=" + token.path("unionid").asText();
        JsonNode login = call(known);
        // A positive seq_id means the identity has no user yet: ARO registers it as WeChatUser,
        // and CCB is repeated so the returned answer carries a session.
        if (login.path("seq_id").asLong() > 0) {
            call("ARO?user_name=WeChatUser&access_token=" + login.path("access_token").asText()
                    + "&seq_id=" + login.path("seq_id").asText());
            login = call(known);
        }
        return login;
    }

    // ---- helpers shared by the account tests ----

    /** Loads the config the server hands out, as the splash does. */
    public static void useServerConfig() throws Exception {
        JohnUser.getSharedUser().safeSetConfigLoad(
                BaseResponse.getGlobalMapper().treeToValue(call("CFL"), CONFIG_load.class));
    }

    static String freshPhone() {
        // Always 11 digits: "139" plus the random number zero-padded to 8, for example 42 becomes
        // "13900000042".
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Registers the phone number on the server the way the register screens do; returns the login answer. */
    static AccountLoginResult register(String phone, String password) throws Exception {
        // The MSC call sends a register code and returns the salt that the ARP call then needs.
        String salt = call("MSC?phone_no=" + phone + "&mobile_code_next=register_with_phone_no")
                .path("user_salt").asText();
        // The password sent is the MD5 hex of the salt followed by the MD5 hex of the fixed prefix
        // and the password; every account is registered with the name "someone".
        JsonNode login = call("ARP?user_name=someone&user_salt=" + salt + "&phone_no=" + phone
                + "&mobile_code=" + ServerSupport.lastCode(phone)
                + "&user_password=" + DigestUtils.md5Hex(salt + DigestUtils.md5Hex("($*ngr^@%" + password)));
        return BaseResponse.getGlobalMapper().treeToValue(login, AccountLoginResult.class);
    }

    /** The data of an account API answer, which must be a success. */
    static JsonNode call(String pathAndQuery) throws Exception {
        return ServerSupport.call(pathAndQuery);
    }

    /** Taps the view and runs what the tap posted (ButterKnife takes the next tap only after that). */
    public static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next activity the app asked to start, waiting for requests in flight. */
    public static Intent nextStarted() throws Exception {
        // Reads the application's queue, so starts from any activity count. Each poll removes the
        // intent it returns, so a later call yields the next start.
        final Intent[] next = new Intent[1];
        ServerSupport.idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        }, 10000);
        assertNotNull("no activity started", next[0]);
        return next[0];
    }

    static void waitForResult(final Activity activity, int resultCode) throws Exception {
        // Waits up to 15 s for the activity to finish, then checks the result code it set.
        assertTrue(activity + " did not finish", ServerSupport.idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        }, 15000));
        assertEquals(resultCode, shadowOf(activity).getResultCode());
    }

    static void waitForToast(final String text) throws Exception {
        // The result of idleUntil is ignored here; on timeout the assertEquals that follows
        // reports the toast actually shown.
        ServerSupport.idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Hands a result to the visible fragment that asked for it, as the system does. (Robolectric's receiveResult
     * cannot find an implicit intent once it has resolved it.)
     */
    static void resultToFragment(Activity host, int requestCode, int resultCode) {
        // The visible fragment is addressed by its private mWho, so the result reaches only that
        // fragment, with null data; this works only if that fragment is the one that asked.
        String who = ReflectionHelpers.getField(visibleFragment(host), "mWho");
        ReflectionHelpers.callInstanceMethod(Activity.class, host, "dispatchActivityResult",
                ReflectionHelpers.ClassParameter.from(String.class, who),
                ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, resultCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, null),
                ReflectionHelpers.ClassParameter.from(String.class, "result"));
    }

    static Fragment visibleFragment(Activity activity) {
        // If several fragments are visible, the last one in the manager's list wins; if none is
        // visible, the result is null.
        Fragment shown = null;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown = fragment;
            }
        }
        return shown;
    }
}
