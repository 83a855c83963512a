/*
 * Pairs a mark_type string with a long feed id. Neither has an initial value, so unset they read
 * as null and 0.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class USER_MARK_mark {

    private String mark_type;
    private long feed_id;

    public void setMark_type(String mark_type) {
        this.mark_type = mark_type;
    }

    public void setFeed_id(long feed_id) {
        this.feed_id = feed_id;
    }

    public String getMark_type() {
        return mark_type;
    }

    public long getFeed_id() {
        return feed_id;
    }

    /**
     * mark_type is printed without quotes, unlike most string fields in these models.
     */
    @Override
    public String toString() {
        return "USER_MARK_mark{" +
                "mark_type=" + mark_type +
                ", feed_id=" + feed_id +
                '}';
    }

    public static class Response extends BaseResponse<USER_MARK_mark> {
    }
}
