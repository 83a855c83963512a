/*
 * Loads one feed entry by feed_id from MelkorInterface.FEED_info, using toString as the cache key.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.FEED_info;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class FEED_info_Request extends BaseRequest<FEED_info.Response, MelkorInterface> {

    private long feed_id;

    public FEED_info_Request(long feed_id) {
        super(FEED_info.Response.class, MelkorInterface.class);
        this.feed_id = feed_id;
    }

    @Override
    public String toString() {
        // Yields e.g. FEED_info_Request{feed_id=77}, so requests for the same feed give the same
        // key.
        return "FEED_info_Request{feed_id=" + feed_id + "}";
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public FEED_info.Response loadDataFromNetwork() throws Exception {
        return getService().FEED_info(feed_id);
    }
}
