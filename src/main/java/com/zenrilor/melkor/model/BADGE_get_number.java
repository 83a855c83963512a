/*
 * Holds the badge counts returned by the badge number call: one int for the user's inbox and a
 * string-keyed map of per-channel outbox counts. Jackson fills it through the setters, and the
 * nested Response binds it as the payload type of BaseResponse.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

import java.util.HashMap;

@JsonAutoDetect
public class BADGE_get_number {
    private int user_inbox_badge_number;
    /**
     * Has no default, so it stays null when the payload omits it; callers must null-check it
     * before reading counts.
     */
    private HashMap<String, Integer> channel_outbox_badge_number;

    public int getUser_inbox_badge_number() {
        return user_inbox_badge_number;
    }

    public void setUser_inbox_badge_number(int user_inbox_badge_number) {
        this.user_inbox_badge_number = user_inbox_badge_number;
    }

    public HashMap<String, Integer> getChannel_outbox_badge_number() {
        return channel_outbox_badge_number;
    }

    public void setChannel_outbox_badge_number(HashMap<String, Integer> channel_outbox_badge_number) {
        this.channel_outbox_badge_number = channel_outbox_badge_number;
    }

    @Override
    public String toString() {
        return "BADGE_get_number{" +
                "user_inbox_badge_number=" + user_inbox_badge_number +
                ", channel_outbox_badge_number=" + channel_outbox_badge_number +
                '}';
    }

    public static class Response extends BaseResponse<BADGE_get_number> {
    }
}
