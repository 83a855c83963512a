package com.zenrilor.melkor.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.orc.john.model.AccountLoginResult;
import com.zenrilor.orc.john.model.CONFIG_load;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.BaseResponse;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URLEncoder;
import java.util.Random;

/**
 * Support for the channel tests, not a test: fresh accounts on the stand-in server (registered as the app does, with a
 * fresh phone number), calls to the server as such an account, waiting on the main looper and going offline.
 */
final class ChannelTestSupport {

    /**
     * Gives each registration a random phone number.
     */
    private static final Random RANDOM = new Random();

    private ChannelTestSupport() {
    }

    /** Starts the server and binds the app's services, and loads the server's config as the splash does. */
    static void startApp() throws Exception {
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
        JohnUser.getSharedUser().safeSetConfigLoad(
                BaseResponse.getGlobalMapper().treeToValue(get("CFL"), CONFIG_load.class));
    }

    /** Registers a new account and logs the app in as it, on the app's current session. */
    static AccountLoginResult logInFreshUser() throws Exception {
        AccountLoginResult login = register(JohnUser.getSharedUser().getSessionID());
        JohnUser.getSharedUser().setLoginInfo(login);
        return login;
    }

    /** Registers a new account on its own session, the app staying as it is. */
    static AccountLoginResult otherUser() throws Exception {
        return register("");
    }

    private static AccountLoginResult register(String session) throws Exception {
        // "139" and eight zero-padded digits make an 11-digit number, e.g. nextInt 42 gives
        // "13900000042".
        String phone = "139" + String.format("%08d", RANDOM.nextInt(100000000));
        // This request must come first: it yields the salt and makes the server issue the code
        // that lastCode then reads for this phone.
        String salt = get("MSC?phone_no=" + phone + "&mobile_code_next=register_with_phone_no").path("user_salt")
                .asText();
        // substring(7) takes the number's last four digits for the user name. The password is the
        // salt followed by a fixed hex string. An empty session is sent as an empty session_id.
        JsonNode data = get("ARP?user_name=Tester" + phone.substring(7) + "&user_salt=" + salt + "&user_password="
                + salt + "0123456789abcdef0123456789abcdef&phone_no=" + phone + "&mobile_code="
                + ServerSupport.lastCode(phone) + "&session_id=" + URLEncoder.encode(session, "UTF-8"));
        return new ObjectMapper().treeToValue(data, AccountLoginResult.class);
    }

    /** Calls a server path ("FEA?channel_id=1&content=..") as the user; answers the data, failing on a bad status. */
    static JsonNode call(AccountLoginResult user, String pathAndQuery) throws Exception {
        // Appends with "&" if the path already has a query, else "?". For example,
        // "CHI?channel_id=2" becomes "CHI?channel_id=2&session_id=..&login_user_id=..".
        return get(pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "session_id=" + user.getSession_id()
                + "&login_user_id=" + user.getUser_id());
    }

    static JsonNode post(AccountLoginResult user, int channelId, String content) throws Exception {
        // Encoded so that spaces or "&" in the content don't split the query.
        return call(user, "FEA?channel_id=" + channelId + "&content=" + URLEncoder.encode(content, "UTF-8"));
    }

    private static JsonNode get(String pathAndQuery) throws Exception {
        return ServerSupport.call(pathAndQuery);
    }

    /** Runs the main looper until the condition holds; fails after timeout ms. */
    static void await(String what, ServerSupport.Condition condition, long timeout) throws Exception {
        if (!ServerSupport.idleUntil(condition, timeout)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** Runs the main looper for ms, for things that must not happen. */
    static void idle(long ms) throws Exception {
        // The condition never holds, so the looper always runs the full ms.
        ServerSupport.idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, ms);
    }

    /** Gives the device a connected network, or none. */
    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees as offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
