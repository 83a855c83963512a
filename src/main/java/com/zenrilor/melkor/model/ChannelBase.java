/*
 * Identifying fields of a channel as Jackson binds them from JSON; the strings start as "" so a
 * key the JSON omits reads as empty, not null.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * The fields that name a channel; a feed carries this much of its channel.
 */
@JsonAutoDetect
public class ChannelBase {

    /**
     * int: it travels as the "ChannelIDKey" int extra.
     */
    private int channel_id;
    private String channel_name = "";
    private String channel_image = "";
    private String subtitle = "";

    /**
     * 0 when the JSON carried no channel_id, since the int field is then never set.
     */
    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_image() {
        return channel_image;
    }

    public void setChannel_image(String channel_image) {
        this.channel_image = channel_image;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Prints all four fields on one line, strings in single quotes, so an empty name shows as
     * channel_name=''.
     */
    @Override
    public String toString() {
        return "ChannelBase{" +
                "channel_id=" + channel_id +
                ", channel_name='" + channel_name + '\'' +
                ", channel_image='" + channel_image + '\'' +
                ", subtitle='" + subtitle + '\'' +
                '}';
    }
}
