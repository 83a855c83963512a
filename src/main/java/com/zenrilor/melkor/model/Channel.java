/*
 * Describes one channel as it appears in channel payloads such as CHANNEL_list, adding counts, int
 * flags and display strings on top of ChannelBase. Jackson fills it through the setters, and with
 * no nested Response it arrives embedded in another payload rather than as a top-level result.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

@JsonAutoDetect
public class Channel extends ChannelBase {

    /**
     * Numeric fields are primitive ints, so any the payload leaves out read as 0, which callers
     * can't tell apart from a 0 that was sent.
     */
    private int badge_number;
    /**
     * 冒泡的文案
     */
    private String placeholder_text;

    private int feed_count;
    private int feed_type;
    /**
     * channel_url and refresh_text start empty, so they are never null unless the payload sends an
     * explicit null; placeholder_text and plugin have no default and are null when absent.
     */
    private String channel_url = "";
    private int in_use;
    private int is_hot_display;
    /**
     * Fields such as is_follow, is_digest and is_pre_audit are stored as raw ints rather than
     * booleans, so checks compare against the integer the payload sends.
     */
    private int is_follow;
    private int follower_count;
    private String refresh_text = "";
    private int is_digest;
    private String plugin;
    private int is_pre_audit;

    public int getBadge_number() {
        return badge_number;
    }

    public void setBadge_number(int badge_number) {
        this.badge_number = badge_number;
    }

    public String getPlaceholder_text() {
        return placeholder_text;
    }

    public void setPlaceholder_text(String placeholder_text) {
        this.placeholder_text = placeholder_text;
    }

    public int getFeed_count() {
        return feed_count;
    }

    public void setFeed_count(int feed_count) {
        this.feed_count = feed_count;
    }

    public int getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(int feed_type) {
        this.feed_type = feed_type;
    }

    public String getChannel_url() {
        return channel_url;
    }

    public void setChannel_url(String channel_url) {
        this.channel_url = channel_url;
    }

    public int getIn_use() {
        return in_use;
    }

    public void setIn_use(int in_use) {
        this.in_use = in_use;
    }

    public int getIs_hot_display() {
        return is_hot_display;
    }

    public void setIs_hot_display(int is_hot_display) {
        this.is_hot_display = is_hot_display;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public String getRefresh_text() {
        return refresh_text;
    }

    public void setRefresh_text(String refresh_text) {
        this.refresh_text = refresh_text;
    }

    public int getIs_digest() {
        return is_digest;
    }

    public void setIs_digest(int is_digest) {
        this.is_digest = is_digest;
    }

    public String getPlugin() {
        return plugin;
    }

    public void setPlugin(String plugin) {
        this.plugin = plugin;
    }

    public int getIs_pre_audit() {
        return is_pre_audit;
    }

    public void setIs_pre_audit(int is_pre_audit) {
        this.is_pre_audit = is_pre_audit;
    }

    @Override
    public String toString() {
        // Prints the fields declared here; super.toString is not called, so nothing from
        // ChannelBase appears in the output.
        return "Channel{" +
                "badge_number=" + badge_number +
                ", placeholder_text='" + placeholder_text + '\'' +
                ", feed_count=" + feed_count +
                ", feed_type=" + feed_type +
                ", channel_url='" + channel_url + '\'' +
                ", in_use=" + in_use +
                ", is_hot_display=" + is_hot_display +
                ", is_follow=" + is_follow +
                ", follower_count=" + follower_count +
                ", refresh_text='" + refresh_text + '\'' +
                ", is_digest=" + is_digest +
                '}';
    }
}
