/*
 * Defines a network request that calls MelkorInterface.BADGE_get_number with last_id and returns
 * its response; the text built by toString also serves as the request's cache key.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.BADGE_get_number;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class BADGE_get_number_Request extends BaseRequest<BADGE_get_number.Response, MelkorInterface> {

    private long last_id;

    public long getLast_id() {
        return last_id;
    }

    public void setLast_id(long last_id) {
        this.last_id = last_id;
    }

    @Override
    public String toString() {
        return "BADGE_get_number_Request{" +
                "last_id=" + last_id +
                '}';
    }

    /**
     * Hands BaseRequest the response class and service interface, so getService() in
     * loadDataFromNetwork yields a MelkorInterface.
     */
    public BADGE_get_number_Request(long last_id){
        super(BADGE_get_number.Response.class, MelkorInterface.class);
        this.last_id=last_id;
    }

    @Override
    public BADGE_get_number.Response loadDataFromNetwork() throws Exception {
        return getService().BADGE_get_number( last_id );
    }

    /**
     * Only last_id goes into the key, e.g. 42 gives BADGE_get_number_Request{last_id=42}, so
     * requests with equal last_id produce the same key.
     */
    @Override
    protected String createCacheKey() {
        return toString() ;
    }
}
