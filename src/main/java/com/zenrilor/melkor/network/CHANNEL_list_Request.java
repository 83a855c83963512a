/*
 * Requests the channel list from MelkorInterface.CHANNEL_list, a call that takes no arguments.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.CHANNEL_list;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class CHANNEL_list_Request extends BaseRequest<CHANNEL_list.Response, MelkorInterface> {

    public CHANNEL_list_Request(long last_id){
        super( CHANNEL_list.Response.class, MelkorInterface.class );
    }


    /**
     * Returns the class name, e.g. class com.zenrilor.melkor.network.CHANNEL_list_Request, so
     * every instance gives the same text and therefore the same cache key.
     */
    @Override
    public String toString() {
        return getClass().toString();
    }

    @Override
    public CHANNEL_list.Response loadDataFromNetwork() throws Exception {
        return getService().CHANNEL_list( );
    }

    @Override
    protected String createCacheKey() {
        return toString() ;
    }
}
