/*
 * Wraps one call to the USER_PROFILE_recent_stat_detail endpoint as a cacheable request. The
 * day-type string given to the constructor goes into the cache key through toString. The same
 * string is sent unchanged to the service when the request runs.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.USER_PROFILE_recent_stat_detail;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class USER_PROFILE_recent_stat_detail_Request extends
        BaseRequest<USER_PROFILE_recent_stat_detail.Response, MelkorInterface> {

    private String stat_day_type;

    @Override
    public String toString() {
        // The class-specific prefix keeps this key apart from USER_PROFILE_recent_stat_Request's
        // key, even though both carry the same field name and can hold the same value.
        return "USER_PROFILE_recent_stat_detail_Request{" +
                "stat_day_type='" + stat_day_type + '\'' +
                '}';
    }

    public USER_PROFILE_recent_stat_detail_Request(String stat_day_type) {
        super(USER_PROFILE_recent_stat_detail.Response.class, MelkorInterface.class);
        this.stat_day_type = stat_day_type;
    }

    @Override
    protected String createCacheKey() {
        // Two detail requests for the same stat_day_type share one key, because the key is exactly
        // the toString text.
        return toString();
    }

    @Override
    public USER_PROFILE_recent_stat_detail.Response loadDataFromNetwork() throws Exception {
        return getService().USER_PROFILE_recent_stat_detail(stat_day_type);
    }
}
