// Stand-in for the Easemob chat SDK (not on Maven Central): the chat client, kept in memory.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * There is no chat server: any user name and password log in, each user's conversations live in
 * memory for the life of the process, and a message sent while logged in is delivered at once into
 * the receiver's conversation with the sender, where it counts as unread. Login answers on its own
 * thread after a moment, as a round trip to a chat server would; a send answers on the calling thread.
 */
public class EMChatManager {

    /** The code a send fails with when nobody is logged in. */
    private static final int ERROR_NOT_LOGGED_IN = -1;

    /** How long a login takes to connect. */
    private static final long CONNECT_MILLIS = 300;

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, Map<String, EMConversation>> conversationsByUser =
            new HashMap<String, Map<String, EMConversation>>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private String currentUser;
    /** The password the current user logged in with (a chat server checks it; here any one connects). */
    private String currentPassword;
    /** Counts logouts, so that a login can tell whether one came while it was connecting. */
    private int loginGeneration;

    public static EMChatManager getInstance() {
        return instance;
    }

    /** A login still connecting when logout is called is dropped: it neither connects nor answers. */
    public void login(final String userName, final String password, final EMCallBack callback) {
        final int generation;
        synchronized (this) {
            generation = loginGeneration;
        }
        new Thread("chat-login") {
            @Override
            public void run() {
                try {
                    Thread.sleep(CONNECT_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
                List<EMConnectionListener> listeners;
                synchronized (EMChatManager.this) {
                    if (generation != loginGeneration) {
                        return;
                    }
                    currentUser = userName;
                    currentPassword = password;
                    conversationsOf(userName);
                    listeners = new ArrayList<EMConnectionListener>(connectionListeners);
                }
                callback.onSuccess();
                for (EMConnectionListener listener : listeners) {
                    listener.onConnected();
                }
            }
        }.start();
    }

    private Map<String, EMConversation> conversationsOf(String userName) {
        Map<String, EMConversation> conversations = conversationsByUser.get(userName);
        if (conversations == null) {
            conversations = new HashMap<String, EMConversation>();
            conversationsByUser.put(userName, conversations);
        }
        return conversations;
    }

    /** The action of the broadcast an incoming call is announced with. */
    public String getIncomingCallBroadcastAction() {
        return "com.easemob.chat.INCOMING_CALL";
    }

    /** The user's conversations stay kept for the next login. */
    public synchronized void logout() {
        currentUser = null;
        currentPassword = null;
        loginGeneration++;
    }

    /** The logged-in user's name, or null. */
    synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** The conversation with that peer, made on first use; before login it is a loose one that is not kept. */
    public synchronized EMConversation getConversation(String userName) {
        return currentUser == null ? new EMConversation(userName) : conversation(currentUser, userName);
    }

    /** The owner's conversation with the peer, made on first use. */
    private EMConversation conversation(String owner, String peer) {
        Map<String, EMConversation> conversations = conversationsOf(owner);
        EMConversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            conversations.put(peer, conversation);
        }
        return conversation;
    }

    /** The logged-in user's conversations by peer name; empty before login. */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        Hashtable<String, EMConversation> all = new Hashtable<String, EMConversation>();
        if (currentUser != null) {
            all.putAll(conversationsByUser.get(currentUser));
        }
        return all;
    }

    public synchronized boolean deleteConversation(String userName) {
        return currentUser != null && conversationsByUser.get(currentUser).remove(userName) != null;
    }

    /** Unread messages over all of the logged-in user's conversations. */
    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Puts the message into the conversation with its receiver (once), delivers a received copy to
     * the receiver and reports the result.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        boolean sent;
        synchronized (this) {
            sent = currentUser != null;
            if (sent) {
                getConversation(message.getTo()).addMessage(message);
                // The receiver's copy lands in this process's memory, whereas the SDK delivers it
                // to the receiver's device through the chat server.
                conversation(message.getTo(), currentUser).addMessage(message.receivedCopy());
            }
        }
        if (sent) {
            callback.onSuccess();
        } else {
            callback.onError(ERROR_NOT_LOGGED_IN, "not logged in to chat");
        }
    }
}
