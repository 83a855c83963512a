package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

/**
 * Answer to posting a feed: the id the new feed got.
 */
@JsonAutoDetect
public class FEED_add {

    /**
     * long, matching FeedBase.feed_id; 0 if the answer lacks it.
     */
    private long feed_id;

    public long getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(long feed_id) {
        this.feed_id = feed_id;
    }

    public static class Response extends BaseResponse<FEED_add> {
    }
}
