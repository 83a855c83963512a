// Stand-in for the Easemob chat SDK (not on Maven Central): the messages exchanged with one peer.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String userName;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadMsgCount;

    EMConversation(String userName) {
        this.userName = userName;
    }

    /** The peer's user name, which is also the conversation's key. */
    public String getUserName() {
        return userName;
    }

    /** This client holds one-to-one chats only. */
    public boolean isGroup() {
        return false;
    }

    /** A message already in the conversation (same id) is not added again; a received one counts as unread. */
    public synchronized void addMessage(EMMessage message) {
        for (EMMessage each : messages) {
            if (each.getMsgId().equals(message.getMsgId())) {
                return;
            }
        }
        messages.add(message);
        if (message.direct == EMMessage.Direct.RECEIVE) {
            unreadMsgCount++;
        }
    }

    /** The conversation's own list, oldest first. */
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized void resetUnreadMsgCount() {
        unreadMsgCount = 0;
    }
}
