// Stand-in for the Easemob chat SDK (not on Maven Central): a chat message with its extension attributes.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

/**
 * A message between the logged-in user and one peer. It can travel in an Intent; its id, body and
 * attributes come back unchanged.
 */
public class EMMessage implements Parcelable {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private static final int BODY_NONE = 0;
    private static final int BODY_TEXT = 1;
    private static final int BODY_IMAGE = 2;

    public Direct direct;

    private final Type type;
    private final String msgId;
    private final long msgTime;
    private String from;
    private String to;
    private MessageBody body;
    private final HashMap<String, Object> attributes = new HashMap<String, Object>();

    private EMMessage(Type type, Direct direct) {
        this(type, direct, UUID.randomUUID().toString(), System.currentTimeMillis());
    }

    private EMMessage(Type type, Direct direct, String msgId, long msgTime) {
        this.type = type;
        this.direct = direct;
        this.msgId = msgId;
        this.msgTime = msgTime;
    }

    /** The message as its receiver gets it: same id, time, body and attributes. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE, msgId, msgTime);
        copy.from = from;
        copy.to = to;
        copy.body = body;
        copy.attributes.putAll(attributes);
        return copy;
    }

    /** A message from the logged-in user; the receiver is set with setReceipt. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    /** A message to the logged-in user; the sender is set with setFrom. */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    public Type getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    String getTo() {
        return to;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    /** A number or boolean attribute reads as its text, e.g. 2 as "2"; a missing one gives the default. */
    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /** A missing or non-boolean attribute gives the default. */
    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        dest.writeString(direct.name());
        dest.writeString(msgId);
        dest.writeLong(msgTime);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeMap(attributes);
        // Only text and image bodies come back from a parcel here, and any other body comes back
        // null, unlike the SDK's message, which keeps every body kind.
        if (body instanceof TextMessageBody) {
            dest.writeInt(BODY_TEXT);
            dest.writeString(((TextMessageBody) body).getMessage());
        } else if (body instanceof ImageMessageBody) {
            dest.writeInt(BODY_IMAGE);
            dest.writeString(((ImageMessageBody) body).getLocalUrl());
        } else {
            dest.writeInt(BODY_NONE);
        }
    }

    private EMMessage(Parcel in) {
        type = Type.valueOf(in.readString());
        direct = Direct.valueOf(in.readString());
        msgId = in.readString();
        msgTime = in.readLong();
        from = in.readString();
        to = in.readString();
        in.readMap(attributes, EMMessage.class.getClassLoader());
        int bodyKind = in.readInt();
        if (bodyKind == BODY_TEXT) {
            body = new TextMessageBody(in.readString());
        } else if (bodyKind == BODY_IMAGE) {
            body = new ImageMessageBody(new File(in.readString()));
        }
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            return new EMMessage(in);
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
