/*
 * Sends a stick call for one channel through MelkorInterface.CHANNEL_stick with channel_id and
 * remove as given; the toString text is used as the cache key.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.CHANNEL_stick;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class CHANNEL_stick_Request extends BaseRequest<CHANNEL_stick.Response, MelkorInterface> {

    private int channel_id;
    private int remove;

    @Override
    public String toString() {
        return "CHANNEL_stick_Request{" +
                "channel_id=" + channel_id +
                ", remove=" + remove +
                '}';
    }

    /**
     * Both values are forwarded unchanged; no check is made here on channel_id or remove.
     */
    public CHANNEL_stick_Request(int channel_id,int remove){
        super(CHANNEL_stick.Response.class, MelkorInterface.class);
        this.channel_id=channel_id;
        this.remove=remove;
    }

    @Override
    public CHANNEL_stick.Response loadDataFromNetwork() throws Exception {
        return getService().CHANNEL_stick( channel_id,remove );
    }

    /**
     * The key differs per channel and per remove value, e.g. CHANNEL_stick_Request{channel_id=4,
     * remove=1}.
     */
    @Override
    protected String createCacheKey() {
        return toString() ;
    }
}
