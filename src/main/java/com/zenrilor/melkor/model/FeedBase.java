package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * The fields every feed carries, whether it shows in a timeline, a detail page or a chat card.
 */
@JsonAutoDetect
public class FeedBase {

    /**
     * long: it travels as the "feedID" long extra and as the feed_id of FED/UMM.
     */
    private long feed_id;
    /**
     * Feed.TYPE_TEXT .. Feed.TYPE_LINK (1..6).
     */
    private int feed_type;
    /**
     * The "" defaults keep missing strings non-null.
     */
    private String content = "";
    /**
     * URL of the main image; "" when the feed has none.
     */
    private String feed_image = "";
    /**
     * 1 = the login user liked this feed, 0 = not.
     */
    private int is_like;
    private String title = "";

    public long getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(long feed_id) {
        this.feed_id = feed_id;
    }

    /**
     * 0 when absent, which is outside 1..6.
     */
    public int getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(int feed_type) {
        this.feed_type = feed_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFeed_image() {
        return feed_image;
    }

    public void setFeed_image(String feed_image) {
        this.feed_image = feed_image;
    }

    /**
     * 0 when absent, which reads the same as not liked.
     */
    public int getIs_like() {
        return is_like;
    }

    /**
     * Keep to 1 or 0, as readers compare against those values.
     */
    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
