/*
 * Deletes one feed entry by feed_id through MelkorInterface.FEED_delete; the toString text, which
 * holds only feed_id, is the cache key.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.FEED_delete;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class FEED_delete_Request extends BaseRequest<FEED_delete.Response, MelkorInterface> {

    private long feed_id;

    @Override
    public String toString() {
        return "FEED_delete_Request{" +
                "feed_id=" + feed_id +
                '}';
    }

    public FEED_delete_Request(long feed_id){
        super(FEED_delete.Response.class, MelkorInterface.class);
        this.feed_id=feed_id;
    }

    /**
     * For feed 77 the key is FEED_delete_Request{feed_id=77}, the same for every request on that
     * feed.
     */
    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public FEED_delete.Response loadDataFromNetwork() throws Exception {
        return getService().FEED_delete(feed_id);
    }
}
