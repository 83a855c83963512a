/*
 * Follows or unfollows one user: follow_id names the target, remove selects the direction, and
 * both go unchanged to MelkorInterface.USER_FOLLOW_follow.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.USER_FOLLOW_follow;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class USER_FOLLOW_follow_Request extends BaseRequest<USER_FOLLOW_follow.Response, MelkorInterface> {

    // ----- Parameters -----
    private int follow_id;
    /**
     * Sent as a plain integer; this class places no limit on its value.
     */
    private int remove;

    @Override
    public String toString() {
        return "USER_FOLLOW_follow_Request{" +
                "follow_id=" + follow_id +
                ", remove=" + remove +
                '}';
    }

    public USER_FOLLOW_follow_Request(int follow_id, int remove) {
        super(USER_FOLLOW_follow.Response.class, MelkorInterface.class);
        this.follow_id = follow_id;
        this.remove = remove;
    }

    @Override
    protected String createCacheKey() {
        // Following and unfollowing the same user get different keys, e.g. follow_id=5 with
        // remove=0 versus remove=1.
        return this.toString();
    }

    @Override
    public USER_FOLLOW_follow.Response loadDataFromNetwork() throws Exception {
        return getService().USER_FOLLOW_follow(follow_id, remove);
    }

}
