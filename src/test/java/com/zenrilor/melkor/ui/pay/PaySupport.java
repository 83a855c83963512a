// Test support for the course and pay tests, not a test: fresh buyers on the stand-in server, the app logged in as
// the login screen leaves it (session, user, config, profile, chat login), custom prices offered by the seed mentor,
// and the next activity the app asked for.
package com.zenrilor.melkor.ui.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;


import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenrilor.hxchat.ui.ChatActivity;
import com.zenrilor.melkor.AppStart;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.model.Course;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.model.UserInfo;
import com.zenrilor.orc.john.model.AccountLoginResult;
import com.zenrilor.orc.john.model.CONFIG_load;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.DigestUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

/**
 * Shared across the pay tests; every member is static, so the state it touches outlives a single
 * test unless start() clears it.
 */
final class PaySupport {

    /**
     * The seed mentor's user id. It is also the chat peer for the buy list and the order card, so
     * it must match the server's seed data.
     */
    static final int MENTOR = 10001;
    static final String MENTOR_PHONE = "13800000001";
    static final String MENTOR_PASSWORD = "mentor123";

    /**
     * Hashed together with the password before any per-request value is mixed in. The server
     * accepts only hashes built with this same value.
     */
    private static final String DEFAULT_SALT = "($*ngr^@%";
    /**
     * Unseeded, so each run draws different phone numbers.
     */
    private static final Random RANDOM = new Random();

    /** A user on the server: id, name, phone and a session bound to it. */
    static final class Account {
        int id;
        String name;
        String phone;
        /**
         * The login answer as JSON text. call() reads the session from it on every call instead of
         * keeping it apart.
         */
        String login;

        /** The data of the server's answer to a call made as this user. */
        JsonNode call(String pathAndQuery) throws Exception {
            AccountLoginResult result = BaseResponse.ObjectFromJSONString(login, AccountLoginResult.class);
            // Joins with "&" when a query is already there. For example, "OIO?order_sn=7" becomes
            // "OIO?order_sn=7&session_id=…&login_user_id=…".
            return get(pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "session_id="
                    + result.getSession_id() + "&login_user_id=" + id);
        }
    }

    private PaySupport() {
    }

    /** Server up, services bound, nobody logged in, both pay stand-ins answering unpaid. */
    static void start() throws Exception {
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
        // Singletons keep the previous test's login, user and chat session, so all three are
        // cleared first.
        JohnUser.getSharedUser().setLoginInfo(null);
        MelkorUser.reset();
        EMChatManager.getInstance().logout();
        // Tests that need a paid answer switch these on after start().
        com.tencent.mm.sdk.openapi.WXAPIFactory.setPaidForTests(false);
        com.alipay.sdk.app.PayTask.setPaidForTests(false);
        ServerSupport.enableButterKnifeClicks();
    }

    /** Taps the view and runs what the tap posted (ButterKnife's listeners take the next tap only after that). */
    static void click(View view) {
        view.performClick();
        // Without this idle, the posted work would not have run when the caller checks the screen,
        // and the next tap would be ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The seed mentor, logged in on the server (not in the app). */
    static Account mentor() throws Exception {
        // The checksum must have at least 4 characters, or substring throws
        // StringIndexOutOfBoundsException.
        String checksum = get("AGC?account_name=" + MENTOR_PHONE).path("checksum").asText();
        // The hash is md5 of the checksum's first 4 characters plus md5(salt + password). The sent
        // password is then md5(checksum + hash), so it changes with every checksum.
        String hash = DigestUtils.md5Hex(checksum.substring(0, 4) + DigestUtils.md5Hex(DEFAULT_SALT + MENTOR_PASSWORD));
        return account(get("ALI?account_name=" + MENTOR_PHONE + "&checksum=" + checksum + "&user_password="
                + DigestUtils.md5Hex(checksum + hash)), MENTOR_PHONE);
    }

    /** A new user with a fresh phone number, registered as the registration screens do (not logged in the app). */
    static Account newUser() throws Exception {
        // Always 11 digits. For example, a draw of 4321 gives "13900004321".
        String phone = "139" + String.format("%08d", RANDOM.nextInt(100000000));
        // The server sends a code for this phone, and lastCode reads it back. The salt from this
        // answer must be sent again with ARP.
        String salt = get("MSC?phone_no=" + phone + "&mobile_code_next=register_with_phone_no").path("user_salt").asText();
        // The last four digits. For example, "13900004321" gives "Buyer_4321".
        String name = "Buyer_" + phone.substring(7);
        return account(get("ARP?phone_no=" + phone + "&mobile_code=" + ServerSupport.lastCode(phone) + "&user_salt="
                + salt + "&user_name=" + name + "&user_password="
                + DigestUtils.md5Hex(salt + DigestUtils.md5Hex(DEFAULT_SALT + "pass12345"))), phone);
    }

    private static Account account(JsonNode login, String phone) {
        Account account = new Account();
        // A missing field reads as 0 for the id and "" for the name, because path() yields
        // Jackson's missing node.
        account.id = login.path("user_id").asInt();
        account.name = login.path("user_name").asText();
        account.phone = phone;
        account.login = login.toString();
        return account;
    }

    /** The app is now logged in as this account, as after the splash and the login screen. */
    static void login(Account account) throws Exception {
        JohnUser user = JohnUser.getSharedUser();
        // The config comes first, then the login, then the profile. The profile call uses the
        // account's own session, not the app's.
        user.safeSetConfigLoad(BaseResponse.ObjectFromJSONString(get("CFL").toString(), CONFIG_load.class));
        user.setLoginInfo(BaseResponse.ObjectFromJSONString(account.login, AccountLoginResult.class));
        MelkorUser.initUser(BaseResponse.ObjectFromJSONString(
                account.call("UPI?user_id=" + account.id + "&refresh=0").toString(), UserInfo.class));
        // The outcome is ignored. Nothing waits for these callbacks, and an error is dropped.
        EMChatManager.getInstance().login(String.valueOf(account.id), "chat", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** The mentor offers the buyer a price for a course (0: the private course); returns the custom price's id. */
    static int offer(Account mentor, Account buyer, int course, String price, String remark) throws Exception {
        // Only the remark is URL-encoded, so the price must not need encoding. The offer is valid
        // for 2 hours. A missing seq_id returns 0.
        return mentor.call("CCA?buyer_user_id=" + buyer.id + "&course_id=" + course + "&price=" + price
                + "&valid_hour=2&remark=" + URLEncoder.encode(remark, "UTF-8")).path("seq_id").asInt();
    }

    /** The data of a successful server answer to a path (and query) on the stand-in server. */
    static JsonNode get(String pathAndQuery) throws Exception {
        return ServerSupport.call(pathAndQuery);
    }

    /** The chat with the partner, opened as Nav opens it. */
    static ChatActivity chatWith(int peer) {
        return Robolectric.buildActivity(ChatActivity.class, ChatActivity.intentFrom(RuntimeEnvironment.getApplication(),
                String.valueOf(peer), null, false, null, false)).setup().get();
    }

    /** The buyer (now the app's user) opens the mentor's courses from the chat with the mentor. */
    static InstructorCourseActvity buyList(Account buyer) throws Exception {
        login(buyer);
        // A plain performClick. next() reads the started intent without idling the looper first.
        chatWith(MENTOR).findViewById(R.id.chat_buy_course).performClick();
        InstructorCourseActvity courses = next(InstructorCourseActvity.class);
        // Waits for a seed course known to be on the list as the sign that the list has loaded.
        waitFor(shows(courses, "Posture correction"));
        return courses;
    }

    /** Taps the list row of that course and opens its introduction. */
    static CourseIntroductionActivity open(InstructorCourseActvity courses, String name) throws Exception {
        ListView list = (ListView) courses.findViewById(R.id.course_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Course) list.getAdapter().getItem(i)).getCourse_name())) {
                // Passes i as both the position and the row id. Only the first row with that name
                // is opened.
                list.performItemClick(null, i, i);
                CourseIntroductionActivity intro = next(CourseIntroductionActivity.class);
                // The name followed by the full-width bracket the title puts after it.
                waitFor(shows(intro, name + "（"));
                return intro;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Starts (create, start, resume) the activity the app asked for last, which must be of this type. */
    static <T extends Activity> T next(Class<T> type) {
        // This removes the intent from Robolectric's queue of started activities, oldest first. A
        // second call sees the following intent, or null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // When nothing was started, the failure message ends in "got null".
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    static void waitFor(ServerSupport.Condition condition) throws Exception {
        if (!ServerSupport.idleUntil(condition, 10000)) {
            throw new AssertionError("timed out waiting");
        }
    }

    /** Runs the main looper for a while (for what should not happen). */
    static void settle() throws Exception {
        // The condition never holds, so this always runs the full 1000 ms.
        ServerSupport.idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, 1000);
    }

    static ServerSupport.Condition shows(final Activity activity, final String text) {
        return new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return texts(activity).contains(text);
            }
        };
    }

    /** The texts visible on the activity's screen. */
    static String texts(Activity activity) {
        return AppStart.visibleTexts(activity.getWindow().getDecorView()).toString();
    }

    /** The last message of the app user's chat with this peer. */
    static EMMessage lastMessage(int peer) {
        List<EMMessage> messages = EMChatManager.getInstance().getConversation(String.valueOf(peer)).getAllMessages();
        // Returns null when the conversation has no messages.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
