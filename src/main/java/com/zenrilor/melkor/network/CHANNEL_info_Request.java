/*
 * Fetches details for one channel through MelkorInterface.CHANNEL_info, keyed by channel_id.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.CHANNEL_info;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class CHANNEL_info_Request extends BaseRequest<CHANNEL_info.Response, MelkorInterface> {

    private int channel_id;

    @Override
    public String toString() {
        return "CHANNEL_info_Request{" +
                "channel_id=" + channel_id +
                '}';
    }

    /**
     * channel_id is set only here and has no setter, so each channel needs its own request object.
     */
    public CHANNEL_info_Request(int channel_id){
        super(CHANNEL_info.Response.class, MelkorInterface.class);
        this.channel_id=channel_id;
    }

    @Override
    public CHANNEL_info.Response loadDataFromNetwork() throws Exception {
        return getService().CHANNEL_info( channel_id );
    }

    /**
     * For channel 9 the key is CHANNEL_info_Request{channel_id=9}.
     */
    @Override
    protected String createCacheKey() {
        return toString() ;
    }
}
