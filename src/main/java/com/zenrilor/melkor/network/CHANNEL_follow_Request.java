/*
 * Sends a follow call for one channel through MelkorInterface.CHANNEL_follow, passing channel_id
 * and remove unchanged; toString doubles as the cache key.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.CHANNEL_follow;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class CHANNEL_follow_Request extends BaseRequest<CHANNEL_follow.Response, MelkorInterface> {

    private int channel_id;
    private int remove;

    @Override
    public String toString() {
        return "CHANNEL_follow_Request{" +
                "channel_id=" + channel_id +
                ", remove=" + remove +
                '}';
    }

    /**
     * Neither value is checked or mapped here; both go to the service exactly as given.
     */
    public CHANNEL_follow_Request(int channel_id,int remove){
        super(CHANNEL_follow.Response.class, MelkorInterface.class);
        this.channel_id=channel_id;
        this.remove=remove;
    }

    @Override
    public CHANNEL_follow.Response loadDataFromNetwork() throws Exception {
        return getService().CHANNEL_follow( channel_id,remove );
    }

    /**
     * Both fields go into the key, so channel 3 with remove 0 and with remove 1 give two different
     * keys.
     */
    @Override
    protected String createCacheKey() {
        return toString() ;
    }
}
