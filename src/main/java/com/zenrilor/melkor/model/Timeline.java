/*
 * Identifies one timeline by an id string and a type string. The TYPE_ constants are string values
 * of the kind ts_type holds, but nothing here compares ts_type against them, so any string is
 * accepted.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

@JsonAutoDetect
public class Timeline {
    public final static String TYPE_user_inbox_new = "user_inbox_new";
    public final static String TYPE_user_outbox_new = "user_outbox_new";
    public final static String TYPE_user_outbox_by_channel = "user_outbox_by_channel";
    public final static String TYPE_channel_outbox_new = "channel_outbox_new";
    public final static String TYPE_channel_outbox_hot = "channel_outbox_hot";

    /**
     * Both start as empty strings, so an unset timeline reads as empty rather than null; a setter
     * can still store null.
     */
    private String timeline_id = "";
    private String ts_type = "";


    public String getTimeline_id() {
        return timeline_id;
    }

    public void setTimeline_id(String timeline_id) {
        this.timeline_id = timeline_id;
    }

    public String getTs_type() {
        return ts_type;
    }

    public void setTs_type(String ts_type) {
        this.ts_type = ts_type;
    }


    @Override
    public String toString() {
        return "Timeline{" +
                "timeline_id=" + timeline_id +
                ", ts_type='" + ts_type + '\'' +
                '}';
    }

}
