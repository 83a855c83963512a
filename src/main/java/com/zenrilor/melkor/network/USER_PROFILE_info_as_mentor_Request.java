/*
 * Loads a user's mentor profile by passing user_id and vesion to
 * MelkorInterface.USER_PROFILE_info_as_mentor.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.USER_PROFILE_info_as_mentor;
import com.zenrilor.orc.retrofitspice.BaseRequest;

/**
 * 获取老师的个人信息及课程信息
 */
public class USER_PROFILE_info_as_mentor_Request extends BaseRequest<USER_PROFILE_info_as_mentor.Response, MelkorInterface> {

    /**
     * A boxed Integer, so a null id leaves user_id out of the query, while toString renders it as
     * null.
     */
    private Integer user_id;

    private String vesion = "";

    public USER_PROFILE_info_as_mentor_Request(final Integer user_id, String version) {
        super(USER_PROFILE_info_as_mentor.Response.class, MelkorInterface.class);
        this.user_id = user_id;
        // The constructor parameter version is stored in the field vesion, which goes out as the
        // vesion query parameter.
        this.vesion = version;
    }

    @Override
    public String toString() {
        return "USER_PROFILE_info_as_mentor_Request{" +
                "user_id=" + user_id +
                "vesion=" + vesion +
                '}';
    }


    @Override
    protected String createCacheKey() {
        // The key changes with both the user id and the version string.
        return this.toString();
    }

    @Override
    public USER_PROFILE_info_as_mentor.Response loadDataFromNetwork() throws Exception {
        return getService().USER_PROFILE_info_as_mentor(user_id, vesion);
    }

}
