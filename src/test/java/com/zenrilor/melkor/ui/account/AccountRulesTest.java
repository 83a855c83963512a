/*
 * Checks the account screens' input rules and server refusals by building each screen with
 * Robolectric and driving it against the server that ServerSupport starts, using helpers shared
 * from AccountJobsTest. Each test starts from the logged-out state the @Before method sets, types
 * into fields with type, presses buttons with click, then waits on a toast, a started screen or an
 * activity result. Raw server calls such as MSC and MUC go through AccountJobsTest.call.
 * resetElsewhere changes a password on the server behind a screen's back, so a test can see how
 * the screen copes with a stale password, salt or code.
 */
package com.zenrilor.melkor.ui.account;

import static com.zenrilor.melkor.ui.account.AccountJobsTest.click;
import static com.zenrilor.melkor.ui.account.AccountJobsTest.freshPhone;
import static com.zenrilor.melkor.ui.account.AccountJobsTest.nextStarted;
import static com.zenrilor.melkor.ui.account.AccountJobsTest.text;
import static com.zenrilor.melkor.ui.account.AccountJobsTest.type;
import static com.zenrilor.melkor.ui.account.AccountJobsTest.waitForResult;
import static com.zenrilor.melkor.ui.account.AccountJobsTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.orc.john.model.CONFIG_load;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.DigestUtils;
import com.zenrilor.orc.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/**
 * The rules the account screens rest on: which fields the login needs, what a wrong password, number, code or
 * password length shows, the code countdown, and what a refused request leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Runs before each test. The server and its service bindings come up first, then the server's
     * config is loaded. The shared login and all preferences are wiped, so no session or saved
     * value from an earlier test carries over.
     */
    @Before
    public void loggedOutWithTheServersConfig() throws Exception {
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
        AccountJobsTest.useServerConfig();
        JohnUser.getSharedUser().setLoginInfo(null);
        PreferenceUtil.getSP().edit().clear().commit();
    }

    @Test
    public void loginNeedsBothFieldsAndARefusalShowsTheServersPrompt() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.login_btn);
        // The button follows both fields. It is disabled with neither filled and still disabled
        // with only the phone. It turns on once both hold text, and turns off again as soon as
        // either field is cleared.
        assertFalse(button.isEnabled());
        type(login, R.id.phone_edit, "13800000001");
        assertFalse(button.isEnabled());
        type(login, R.id.pwd_edit, "not-the-password");
        assertTrue(button.isEnabled());
        type(login, R.id.phone_edit, "");
        assertFalse(button.isEnabled());

        // A wrong password: the prompt, and the screen stays usable.
        type(login, R.id.phone_edit, "13800000001");
        click(button);
        waitForToast("Wrong phone number or password");
        // After a refusal the button is enabled again and the screen neither finishes nor records
        // a login, so the user can correct the input and press again.
        assertTrue(button.isEnabled());
        assertFalse(login.isFinishing());
        assertFalse(JohnUser.getSharedUser().hasLogin());

        // A number with no account.
        type(login, R.id.phone_edit, freshPhone());
        click(button);
        waitForToast("No account with this phone number");
        assertTrue(button.isEnabled());

        // Another account after a refusal is checked with its own checksum.
        type(login, R.id.phone_edit, AccountJobsTest.REGISTERED_PHONE);
        type(login, R.id.pwd_edit, AccountJobsTest.REGISTERED_PASSWORD);
        click(button);
        waitForResult(login, Activity.RESULT_OK);
        // 10002 is the id the server gives the REGISTERED_PHONE account; the shared user only gets
        // it from a successful login.
        assertEquals(10002, JohnUser.getSharedUser().getUserID());
    }

    @Test
    public void aLoginRefusedBeforeAPasswordResetTakesTheNewPassword() throws Exception {
        // The account is registered with oldpass123 while the screen is given newpass456, so the
        // first press must be refused.
        String phone = freshPhone();
        AccountJobsTest.register(phone, "oldpass123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone_edit, phone);
        type(login, R.id.pwd_edit, "newpass456");
        click(login.findViewById(R.id.login_btn));
        waitForToast("Wrong phone number or password");

        // Asks the server for a reset code. The user_salt in its answer is the salt the new
        // password must be hashed with.
        String salt = AccountJobsTest.call("MSC?phone_no=" + phone + "&mobile_code_next=reset_password")
                .path("user_salt").asText();
        resetElsewhere(phone, salt, "newpass456");
        // The fields have not changed since the refusal, so this press can only succeed because
        // the server now holds newpass456.
        click(login.findViewById(R.id.login_btn));
        waitForResult(login, Activity.RESULT_OK);
    }

    /** Resets the password on the server with the code last sent to the phone, as another device would. */
    private static void resetElsewhere(String phone, String salt, String password) throws Exception {
        // The password sent is md5Hex(salt + md5Hex(prefix + password)), with the fixed prefix
        // below. The code is the one ServerSupport last recorded for this phone.
        AccountJobsTest.call("MUC?phone_no=" + phone + "&mobile_code_next=reset_password&user_salt=" + salt
                + "&mobile_code=" + ServerSupport.lastCode(phone)
                + "&user_password=" + DigestUtils.md5Hex(salt + DigestUtils.md5Hex("($*ngr^@%" + password)));
    }

    @Test
    public void phoneAndCodeScreensCheckTheNumberAndTheCode() throws Exception {
        // With the register action the phone screen runs the sign-up path, which turns away
        // numbers that already have an account.
        Intent register = new Intent("com.zenrilor.melkor.ACTION_REGISTER");
        AccountInputPhoneActivity phoneScreen = Robolectric.buildActivity(AccountInputPhoneActivity.class, register)
                .setup().get();
        // 1391234567 has 10 digits, one short of 11. The screen refuses it locally: a toast
        // appears and no next screen is started.
        type(phoneScreen, R.id.phone_edit, "1391234567");
        click(phoneScreen.findViewById(R.id.send_code));
        assertEquals("Please enter an 11-digit phone number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A number that has an account cannot register.
        type(phoneScreen, R.id.phone_edit, AccountJobsTest.REGISTERED_PHONE);
        click(phoneScreen.findViewById(R.id.send_code));
        waitForToast("This phone number is already registered. Please log in");
        // After the server's refusal the send button is enabled again, so another number can be
        // tried.
        assertTrue(phoneScreen.findViewById(R.id.send_code).isEnabled());

        String phone = freshPhone();
        type(phoneScreen, R.id.phone_edit, phone);
        click(phoneScreen.findViewById(R.id.send_code));
        // The code screen is built from the intent the phone screen started, so it gets the same
        // extras the real hand-off passes.
        AccountInputCodeActivity codeScreen = Robolectric.buildActivity(AccountInputCodeActivity.class, nextStarted())
                .setup().get();
        View resend = codeScreen.findViewById(R.id.resend_btn);
        // The countdown starts at 60 s, and resend stays off until it ends.
        assertEquals("You can ask for a new code in 60 s", text(codeScreen, R.id.hint));
        assertFalse(resend.isEnabled());

        String code = ServerSupport.lastCode(phone);
        // Picks a code that cannot be the real one. If the server sent 000000 the test types
        // 111111, otherwise it types 000000.
        type(codeScreen, R.id.code_edit, code.equals("000000") ? "111111" : "000000");
        click(codeScreen.findViewById(R.id.next_btn));
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // When the countdown runs out the code can be sent again, which starts the countdown anew.
        Field count = AccountInputCodeActivity.class.getDeclaredField("secCountDown");
        count.setAccessible(true);
        count.setInt(codeScreen, 0);
        final View resendView = resend;
        assertTrue(ServerSupport.idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return resendView.isEnabled();
            }
        }, 3000));
        // The hint is hidden while resend is allowed and shown again once a new countdown starts.
        assertEquals(View.INVISIBLE, codeScreen.findViewById(R.id.hint).getVisibility());
        click(resend);
        waitForToast("Verification code sent");
        assertFalse(resend.isEnabled());
        assertEquals(View.VISIBLE, codeScreen.findViewById(R.id.hint).getVisibility());

        // lastCode now returns the resent code, and typing it leads on to the password screen.
        type(codeScreen, R.id.code_edit, ServerSupport.lastCode(phone));
        click(codeScreen.findViewById(R.id.next_btn));
        assertEquals(AccountInputPwdActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aResentCodeAndItsSaltAreTheOnesTheScreensTake() throws Exception {
        String phone = freshPhone();
        AccountJobsTest.register(phone, "oldpass123");
        // With the reset action the phone screen accepts a number that already has an account.
        AccountInputPhoneActivity phoneScreen = Robolectric.buildActivity(AccountInputPhoneActivity.class,
                new Intent("com.zenrilor.melkor.ACTION_RESET_PASSWORD")).setup().get();
        type(phoneScreen, R.id.phone_edit, phone);
        click(phoneScreen.findViewById(R.id.send_code));
        Intent toCode = nextStarted();
        AccountInputCodeActivity codeScreen = Robolectric.buildActivity(AccountInputCodeActivity.class, toCode)
                .setup().get();
        // That code is used up elsewhere, so the resend brings a new code with a new salt.
        resetElsewhere(phone, toCode.getStringExtra("salt"), "otherpass1");
        // Same effect as the Field approach in the previous test: the countdown is cut to 0 so
        // resend becomes available.
        ReflectionHelpers.setField(codeScreen, "secCountDown", 0);
        final View resend = codeScreen.findViewById(R.id.resend_btn);
        assertTrue(ServerSupport.idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return resend.isEnabled();
            }
        }, 3000));
        click(resend);
        waitForToast("Verification code sent");

        // The code typed is the one from the resend. RESULT_OK from the password screen shows it
        // was given the salt and code that came with the resend, since the first code was spent by
        // resetElsewhere.
        type(codeScreen, R.id.code_edit, ServerSupport.lastCode(phone));
        click(codeScreen.findViewById(R.id.next_btn));
        AccountInputPwdActivity pwdScreen = Robolectric.buildActivity(AccountInputPwdActivity.class, nextStarted())
                .setup().get();
        type(pwdScreen, R.id.pwd_new_edit, "newpass789");
        click(pwdScreen.findViewById(R.id.finish_btn));
        waitForResult(pwdScreen, Activity.RESULT_OK);
    }

    @Test
    public void passwordLengthComesFromTheConfigAndARefusedResetCanBeRetried() throws Exception {
        // Replaces the config. Passwords must be 6 to 10 characters, and prompt key 20104 carries
        // the expired-code text this test waits for.
        JohnUser.getSharedUser().safeSetConfigLoad(BaseResponse.ObjectFromJSONString("{\"config_list\":["
                + "{\"config_type\":\"BASE\",\"k\":\"password_min_length\",\"v\":\"6\"},"
                + "{\"config_type\":\"BASE\",\"k\":\"password_max_length\",\"v\":\"10\"}],"
                + "\"prompt_list\":[{\"prompt_message\":\"Wrong or expired verification code\",\"key\":\"20104\"}]}",
                CONFIG_load.class));
        String phone = freshPhone();
        AccountJobsTest.register(phone, "oldpass123");
        // The extras send the password screen straight into a reset with salt abcd and code
        // 123456, a pair this test never got from the server.
        Intent toPwd = new Intent().putExtra("phone", phone).putExtra("salt", "abcd").putExtra("code", "123456")
                .putExtra("action", "com.zenrilor.melkor.ACTION_RESET_PASSWORD");
        AccountInputPwdActivity pwdScreen = Robolectric.buildActivity(AccountInputPwdActivity.class, toPwd)
                .setup().get();
        EditText pwd = (EditText) pwdScreen.findViewById(R.id.pwd_new_edit);
        View finish = pwdScreen.findViewById(R.id.finish_btn);
        // The hint is built from the configured minimum and maximum.
        assertEquals("Password of 6 to 10 characters", pwd.getHint().toString());
        // Lengths 0, 5 and 11 all fall outside 6 to 10. Each must raise the length toast and leave
        // the screen open.
        for (String wrongLength : new String[] {"", "12345", "12345678901"}) {
            // Clearing toasts first makes each check see this round's toast, not the identical one
            // left by the previous input.
            ShadowToast.reset();
            pwd.setText(wrongLength);
            click(finish);
            assertEquals("Password of 6 to 10 characters", ShadowToast.getTextOfLatestToast());
            assertFalse(pwdScreen.isFinishing());
        }

        // A code the server no longer takes: its prompt, and the button works again.
        pwd.setText("123456");
        click(finish);
        waitForToast("Wrong or expired verification code");
        // After the refusal the finish button is enabled again and the screen stays open, so the
        // reset can be retried.
        assertTrue(finish.isEnabled());
        assertFalse(pwdScreen.isFinishing());
    }
}
