package com.zenrilor.hxchat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.zenrilor.hxchat.receiver.CallReceiver;
import com.zenrilor.melkor.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The app's chat helper (the instance HXSDKHelper.getInstance() answers): login and logout of the
 * app user's chat account, the conversation list, the unread count and its change broadcast.
 */
public class HXHelper extends HXSDKHelper {

    /** Broadcast (within the app's package) when the unread count may have changed; read it with getUnreadMessageCount(). */
    public static final String ACTION_UNREAD_COUNT_CHANGED = "com.zenrilor.hxchat.ACTION_UNREAD_COUNT_CHANGED";

    /**
     * Created when the class loads, so getInstance() never returns null and needs no locking.
     */
    private static final HXHelper instance = new HXHelper();

    /** The chat user name while logged in, else null. */
    private String hxId;

    public static HXHelper getInstance() {
        return instance;
    }

    /** Called once at app start; incoming calls the chat client announces reach CallReceiver. */
    public void init(Context context) {
        onInit(context);
        // The receiver is never unregistered here, so the context passed in must live as long as
        // the app.
        context.registerReceiver(new CallReceiver(),
                new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction()));
    }

    public boolean isLogined() {
        // Login state is this field alone, not asked of the SDK, so it reads logged out after
        // every process start until login succeeds.
        return hxId != null;
    }

    public static boolean isLoginedHX() {
        return instance.isLogined();
    }

    /**
     * Logs the chat account in; the callback hears the outcome (possibly on another thread).
     * Later connection changes reach the SDK's connection listeners.
     */
    public static void login(final String userName, String password, final EMCallBack callback) {
        EMChatManager.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Set before the broadcast, so receivers that check isLogined() already see the
                // new state.
                instance.hxId = userName;
                sendBroadcastUnreadMessageCountChanged();
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                // A failed login leaves hxId as it was.
                callback.onError(code, message);
            }

            @Override
            public void onProgress(int progress, String status) {
                callback.onProgress(progress, status);
            }
        });
    }

    /** Ends the chat session; the conversation list and the unread count read empty after it. */
    public static void logout() {
        // Cleared first, so the helper reads logged out even if the SDK logout fails.
        instance.hxId = null;
        EMChatManager.getInstance().logout();
        // Sent after the SDK logout, so receivers reading the count get the post-logout value.
        sendBroadcastUnreadMessageCountChanged();
    }

    /** The logged-in user's conversations that hold at least one message, the most recent first. */
    public static ArrayList<EMConversation> getAllConversations() {
        ArrayList<EMConversation> list = new ArrayList<EMConversation>();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            // Only conversations with messages reach the sort, so the comparator always has a last
            // message to read.
            if (conversation.getMsgCount() > 0) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                // Newest first. Comparing, not subtracting, avoids narrowing a long difference to
                // int. Equal times keep their order, because Collections.sort is stable.
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        return list;
    }

    /** Deletes the conversation with this user and its messages. */
    public static void removeConversation(String userName) {
        EMChatManager.getInstance().deleteConversation(userName);
    }

    public static int getUnreadMessageCount() {
        return EMChatManager.getInstance().getUnreadMsgsCount();
    }

    public static void sendBroadcastUnreadMessageCountChanged() {
        Intent intent = new Intent(ACTION_UNREAD_COUNT_CHANGED);
        // Limited to the app's own package, so other apps do not receive it.
        intent.setPackage(Application.getContext().getPackageName());
        Application.getContext().sendBroadcast(intent);
    }
}
