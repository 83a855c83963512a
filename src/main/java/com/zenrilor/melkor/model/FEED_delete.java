/*
 * Returns a feed id as a long, which reads 0 if the payload omits it; the nested Response binds
 * it.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class FEED_delete {

    private long feed_id;

    public long getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(long feed_id) {
        this.feed_id = feed_id;
    }

    public static class Response extends BaseResponse<FEED_delete> {
    }
}
