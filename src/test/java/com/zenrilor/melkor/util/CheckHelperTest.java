package com.zenrilor.melkor.util;

import static com.zenrilor.melkor.ui.account.AccountJobsTest.click;
import static com.zenrilor.melkor.ui.account.AccountJobsTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.ui.MainActivity;
import com.zenrilor.melkor.ui.account.AccountJobsTest;
import com.zenrilor.melkor.ui.account.AccountTermsActivity;
import com.zenrilor.melkor.ui.account.LoginActivity;
import com.zenrilor.orc.john.model.ACCOUNT_set_user_name;
import com.zenrilor.orc.john.model.AccountLoginResult;
import com.zenrilor.orc.john.model.CONFIG_load;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.john.network.ACCOUNT_set_user_name_Request;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.retrofitspice.UiTaskListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app-wide checks: the login and network gate, the login dialog on a session-null answer, and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckHelperTest {

    /**
     * Any built activity serves here; the session test also uses its spice manager to send a
     * request.
     */
    private Activity screen;

    @Before
    public void loggedOutOnAScreen() throws Exception {
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
        AccountJobsTest.useServerConfig();
        // Logged out, so the gate's first answer is the login refusal.
        JohnUser.getSharedUser().setLoginInfo(null);
        screen = Robolectric.buildActivity(AccountTermsActivity.class).setup().get();
    }

    @Test
    public void gateAsksForLoginAndOfflineShowsTheNetworkToast() throws Exception {
        assertFalse(CheckHelper.CheckNetAndHasLogin(screen));
        CheckHelper.ShowErrDialog(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please log in first", text(dialog, R.id.nifty_message));
        assertEquals("Log in", text(dialog, R.id.nifty_button1));
        // The dialog's button starts LoginActivity and dismisses itself.
        click(dialog.findViewById(R.id.nifty_button1));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(dialog.isShowing());

        // Logged in: the gate lets the action through.
        AccountLoginResult login = new AccountLoginResult();
        // A login holding only a user id is enough for the gate to count the user as logged in.
        login.setUser_id(10002);
        JohnUser.getSharedUser().setLoginInfo(login);
        assertTrue(CheckHelper.CheckNetAndHasLogin(screen));
        // With the gate passing, ShowErrDialog shows nothing: the old dialog stays closed and no
        // toast appears.
        CheckHelper.ShowErrDialog(screen);
        assertFalse(dialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Offline: the configured text, else the app's own; no dialog even when logged out.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the gate refuses even a logged-in user.
        assertFalse(CheckHelper.CheckNetAndHasLogin(screen));
        // Logged out again to show the offline case wins: a toast, and no login dialog.
        JohnUser.getSharedUser().setLoginInfo(null);
        useConfig("wificonnecterror", "You are offline");
        CheckHelper.ShowErrDialog(screen);
        assertEquals("You are offline", ShadowToast.getTextOfLatestToast());
        // With no arguments the config list is empty, so the app's own offline text is used.
        useConfig();
        CheckHelper.ShowErrDialog(screen);
        assertEquals("No network connection. Please check your network settings", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    /** A session the server has dropped: its 1102 answer drops the stale login, and the dialog leads to a new one. */
    @Test
    public void sessionNullAnswerDropsTheStaleLoginAndTheDialogLeadsToANewLogin() throws Exception {
        // Logs in through the real login screen; ALO then ends that session on the server while
        // the app still holds it.
        logInAsXiaoZhou(new Intent(screen, LoginActivity.class));
        ServerSupport.call("ALO?session_id=" + JohnUser.getSharedUser().getSessionID() + "&login_user_id=10002");
        // An array so the anonymous listener can set the flag the wait reads.
        final boolean[] finished = new boolean[1];
        ((AccountTermsActivity) screen).getJohnSpiceMgr().execute(new ACCOUNT_set_user_name_Request("Someone"),
                new UiTaskListener<ACCOUNT_set_user_name.Response>(screen) {
                    @Override
                    protected void onResponseCorrect(ACCOUNT_set_user_name.Response response) {
                    }

                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        // A failure here would mean the session-null answer reached the listener
                        // as an error; it must finish normally instead.
                        throw new AssertionError(spiceException);
                    }

                    @Override
                    protected void onRequestFinished() {
                        finished[0] = true;
                    }
                });
        assertTrue(ServerSupport.idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return finished[0];
            }
        }, 10000));
        // The stale login is dropped as soon as the answer is handled.
        assertFalse(JohnUser.getSharedUser().hasLogin());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please log in first", text(dialog, R.id.nifty_message));
        // The handler takes the answer: no prompt toast besides the dialog.
        assertNull(ShadowToast.getTextOfLatestToast());
        click(dialog.findViewById(R.id.nifty_button1));
        // The dialog's button must lead to LoginActivity, and logging in there restores user
        // 10002.
        logInAsXiaoZhou(nextStarted());
        assertEquals(10002, JohnUser.getSharedUser().getUserID());
    }

    /**
     * Asserts the intent targets LoginActivity, logs in with the seed account on a screen built
     * from it, and waits until the screen finishes after a successful login.
     */
    private static void logInAsXiaoZhou(Intent intent) throws Exception {
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.phone_edit)).setText("13800000002");
        ((TextView) login.findViewById(R.id.pwd_edit)).setText("user12345");
        click(login.findViewById(R.id.login_btn));
        assertTrue(ServerSupport.idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return login.isFinishing();
            }
        }, 10000));
    }

    @Test
    public void mainActivityStartShowsTheForcedUpdateDialog() throws Exception {
        // The forced version 9.0 is above the installed one, and empty tips give the app's default
        // message.
        useConfig("update_force_ver", "9.0", "update_force_tips", "", "update_prompt_ver", "9.1",
                "update_apk_url", "https://app.example/melkor.apk");
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This version is no longer supported. Please update now", text(dialog, R.id.nifty_message));
        // Not cancelable and with no second button, so the only way on is the update.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.nifty_button2).getVisibility());
        click(dialog.findViewById(R.id.nifty_button1));
        Intent update = nextStarted();
        // The update opens the configured APK url with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://app.example/melkor.apk", update.getDataString());
    }

    @Test
    public void updatePromptCanBePutOffForTheConfiguredDays() throws Exception {
        // Not newer than the installed 2.1.3: nothing to show.
        useConfig("update_force_ver", "2.1.3", "update_prompt_ver", "2.1");
        // Forced 2.1.3 equals the installed version and the prompt 2.1 is older, so nothing is
        // shown.
        CheckHelper.CheckVersion(screen);
        assertNull(ShadowDialog.getLatestDialog());

        // 2.1.10 must count as newer than 2.1.3, which holds only if versions compare part by part
        // as numbers (10 > 3), not as strings.
        useConfig("update_force_ver", "2.0", "update_prompt_ver", "2.1.10", "update_prompt_tips", "",
                "update_apk_url", "");
        CheckHelper.CheckVersion(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("A new version is available. Update now?", text(dialog, R.id.nifty_message));
        // The second button puts the update off, storing the prompted version in version_delay.
        click(dialog.findViewById(R.id.nifty_button2));
        assertFalse(dialog.isShowing());
        SharedPreferences version = screen.getSharedPreferences("version", Context.MODE_PRIVATE);
        assertEquals("2.1.10", version.getString("version_delay", ""));

        // Checked again at once, the put-off version keeps the dialog closed.
        CheckHelper.CheckVersion(screen);
        assertFalse(dialog.isShowing());

        // After update_prompt_sleep_day days (3 by default) it asks again; an empty APK url only toasts.
        version.edit().putLong("date_delay", System.currentTimeMillis() - 3L * 24 * 3600 * 1000 - 1000).commit();
        // date_delay lies three days and one second back, just past the default wait.
        CheckHelper.CheckVersion(screen);
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.nifty_button1));
        // With an empty url the first button only shows a toast and closes the dialog.
        assertEquals("The update link is not valid", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    /** A config holding only these BASE values. */
    private static void useConfig(String... keysAndValues) {
        // Builds {"config_list":[{"config_type":"BASE","k":key,"v":value},...]}; arguments come in
        // key and value pairs, are inserted unescaped, and an odd count throws on the missing
        // value.
        StringBuilder json = new StringBuilder("{\"config_list\":[");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append("{\"config_type\":\"BASE\",\"k\":\"").append(keysAndValues[i])
                    .append("\",\"v\":\"").append(keysAndValues[i + 1]).append("\"}");
        }
        JohnUser.getSharedUser().safeSetConfigLoad(
                BaseResponse.ObjectFromJSONString(json.append("]}").toString(), CONFIG_load.class));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
