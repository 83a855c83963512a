/*
 * Loads a user's profile through MelkorInterface.USER_PROFILE_info, with a refresh flag; both are
 * ints, so both are always sent.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.USER_PROFILE_info;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class USER_PROFILE_info_Request extends BaseRequest<USER_PROFILE_info.Response, MelkorInterface> {

    // ----- Parameters -----
    /**
     * 用户id（没有user_id 则从session中获取用户）
     */
    private int user_id;
    private int refresh;

    @Override
    public String toString() {
        return "USER_PROFILE_info_Request{" +
                "user_id=" + user_id +
                ", refresh=" + refresh +
                '}';
    }

    /**
     * Because user_id is an int, a caller without an id must still pass a number such as 0, which
     * goes out as user_id=0.
     */
    public USER_PROFILE_info_Request(int user_id, int refresh) {
        super(USER_PROFILE_info.Response.class, MelkorInterface.class);
        this.user_id = user_id;
        this.refresh = refresh;
    }

    @Override
    protected String createCacheKey() {
        // The key includes refresh, so the same user with refresh 0 and with refresh 1 is cached
        // under separate keys.
        return this.toString();
    }

    @Override
    public USER_PROFILE_info.Response loadDataFromNetwork() throws Exception {
        return getService().USER_PROFILE_info(user_id, refresh);
    }
}
