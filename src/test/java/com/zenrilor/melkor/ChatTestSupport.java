// Test support for the chat tests, not a test: fresh accounts made on the stand-in server, the app logged in as one
// of them without going through the login screen, and chat messages sent as another user.
package com.zenrilor.melkor;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenrilor.hxchat.HXHelper;
import com.zenrilor.orc.john.model.ACCOUNT_login;
import com.zenrilor.orc.john.model.CONFIG_load;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.DigestUtils;

import java.net.URLEncoder;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
public final class ChatTestSupport {

    /**
     * A server account: the user id, which is also the chat id, the session, the name, and the raw
     * login answer for loginApp.
     */
    public static final class Account {
        public int id;
        public String session;
        public String name;
        String loginJson;

        /**
         * The chat user name is the numeric user id as text, for example 1234 becomes "1234".
         */
        public String chatId() {
            return String.valueOf(id);
        }

        /** Calls a server path as this user; fails unless the answer's status is 0. */
        public JsonNode call(String path, String... params) throws Exception {
            // Session and user go after the caller's pairs; for example ("channel_id", "2")
            // becomes six entries ending in session_id and login_user_id.
            String[] all = new String[params.length + 4];
            System.arraycopy(params, 0, all, 0, params.length);
            all[params.length] = "session_id";
            all[params.length + 1] = session;
            all[params.length + 2] = "login_user_id";
            all[params.length + 3] = chatId();
            return ChatTestSupport.call(path, all);
        }
    }

    private static final Random RANDOM = new Random();

    private ChatTestSupport() {
    }

    /** Registers a new account with a fresh phone number, as the registration screens do. */
    public static Account register() throws Exception {
        // An 11-digit number: "139" and eight random digits padded with zeros, for example 42
        // gives "13900000042".
        String phone = "139" + String.format("%08d", RANDOM.nextInt(100000000));
        // The salt from this answer goes into the password digest, and the code sent to the phone
        // is read back from the server.
        JsonNode code = call("/MSC", "phone_no", phone, "mobile_code_next", "register_with_phone_no");
        String salt = code.path("user_salt").asText();
        // The last six digits of the phone make the name, for example "13900000042" gives
        // "chat_000042".
        String name = "chat_" + phone.substring(5);
        JsonNode login = call("/ARP", "phone_no", phone, "mobile_code", ServerSupport.lastCode(phone),
                "user_salt", salt, "user_name", name,
                "user_password", DigestUtils.md5Hex(salt + DigestUtils.md5Hex("($*ngr^@%" + "secret123")));
        Account account = new Account();
        account.id = login.path("user_id").asInt();
        account.session = login.path("session_id").asText();
        account.name = name;
        account.loginJson = login.toString();
        return account;
    }

    /** The app's user is now this account, with the server's config loaded, as after the splash and login. */
    public static void loginApp(Account account) throws Exception {
        // The config is loaded before the login info is set, the same order in which the splash
        // and the login screen set them.
        JohnUser.getSharedUser().safeSetConfigLoad(
                BaseResponse.ObjectFromJSONString(call("/CFL").toString(), CONFIG_load.class));
        JohnUser.getSharedUser().setLoginInfo(BaseResponse.ObjectFromJSONString(account.loginJson, ACCOUNT_login.class));
    }

    /** Logs the chat client out, app user and chat session both. */
    public static void logoutAll() {
        JohnUser.getSharedUser().setLoginInfo(null);
        HXHelper.logout();
    }

    /** Sends text messages from one chat user to another, as that user's own app would; the chat is logged out after. */
    public static void sendText(String from, String to, String... texts) throws Exception {
        // The chat client is logged out at the end, so a later chatLogin, or the app's own login,
        // starts without this user.
        chatLogin(from);
        for (String text : texts) {
            send(to, textMessage(text));
        }
        EMChatManager.getInstance().logout();
    }

    /** Logs the chat client in as this user and waits until it is connected. */
    public static void chatLogin(String user) throws Exception {
        final CountDownLatch connected = new CountDownLatch(1);
        // An empty password. Only success counts down; an error leaves the latch at 1, so it shows
        // up as the timeout below.
        EMChatManager.getInstance().login(user, "", new EMCallBack() {
            @Override
            public void onSuccess() {
                connected.countDown();
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        if (!connected.await(5, TimeUnit.SECONDS)) {
            throw new IllegalStateException("chat login of " + user + " did not finish");
        }
    }

    public static EMMessage textMessage(String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        return message;
    }

    /** Sends the message from the logged-in chat user; fails if it is not sent. */
    public static void send(String to, EMMessage message) {
        message.setReceipt(to);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
                // The error is thrown from inside the client's callback, not from send itself.
                throw new IllegalStateException(message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * params are name/value pairs and must be even in number; an odd count throws at params[i +
     * 1]. Only the values are URL-encoded.
     */
    public static JsonNode call(String path, String... params) throws Exception {
        // The leading slash is dropped, since ServerSupport.call adds one; for example "/CFL" with
        // ("a", "b") gives "CFL?a=b".
        StringBuilder url = new StringBuilder(path.substring(1));
        for (int i = 0; i < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        return ServerSupport.call(url.toString());
    }
}
