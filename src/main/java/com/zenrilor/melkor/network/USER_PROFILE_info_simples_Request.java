package com.zenrilor.melkor.network;

import android.text.TextUtils;

import com.zenrilor.melkor.model.USER_PROFILE_info_simples;
import com.zenrilor.orc.retrofitspice.BaseRequest;

import java.util.Arrays;

public class USER_PROFILE_info_simples_Request extends
        BaseRequest<USER_PROFILE_info_simples.Response, MelkorInterface> {

    private Integer[] user_ids;

    @Override
    public String toString() {
        return "USER_PROFILE_info_simple_Request{" +
                "user_ids=" + Arrays.toString(user_ids) +
                '}';
    }

    /**
     * user_ids may be null or empty; it is joined only when the request runs, not here, and null
     * goes out as an empty list.
     */
    public USER_PROFILE_info_simples_Request(Integer[] user_ids) {
        super(USER_PROFILE_info_simples.Response.class, MelkorInterface.class);
        this.user_ids = user_ids;
    }

    /**
     * The cache key is the toString text, so any field added to this request must also appear in
     * toString to keep distinct requests apart.
     */
    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public USER_PROFILE_info_simples.Response loadDataFromNetwork() throws Exception {
        // The ids go out as one comma-separated string, e.g. {3, 15, 42} becomes "3,15,42".
        return getService().USER_PROFILE_info_simple(user_ids == null ? "" : TextUtils.join(",", user_ids));
    }
}
