/*
 * Wraps one call to the USER_PROFILE_recent_stat endpoint as a cacheable request. The constructor
 * stores the day-type string. toString renders that string into text that also serves as the cache
 * key. loadDataFromNetwork passes the string unchanged to the MelkorInterface service that
 * BaseRequest provides.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.USER_PROFILE_recent_stat;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class USER_PROFILE_recent_stat_Request extends
        BaseRequest<USER_PROFILE_recent_stat.Response, MelkorInterface> {

    private String stat_day_type;

    @Override
    public String toString() {
        return "USER_PROFILE_recent_stat_Request{" +
                "stat_day_type='" + stat_day_type + '\'' +
                '}';
    }

    public USER_PROFILE_recent_stat_Request(String stat_day_type) {
        super(USER_PROFILE_recent_stat.Response.class, MelkorInterface.class);
        this.stat_day_type = stat_day_type;
    }

    @Override
    protected String createCacheKey() {
        // Requests with the same stat_day_type produce the same key, a null value included (it
        // renders as 'null'). Editing toString therefore changes which requests share a cache
        // entry.
        return toString();
    }

    @Override
    public USER_PROFILE_recent_stat.Response loadDataFromNetwork() throws Exception {
        return getService().USER_PROFILE_recent_stat(stat_day_type);
    }
}
