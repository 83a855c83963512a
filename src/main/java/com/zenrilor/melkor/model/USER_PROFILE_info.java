package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

/**
 * 这里是网络返回的数据，也是我cache的主要数据
 */
@JsonAutoDetect
public class USER_PROFILE_info extends UserInfo {

    /**
     * Response type whose getData links the returned profile back to its response wrapper.
     */
    public static class Response extends BaseResponse<USER_PROFILE_info> {
        @Override
        public USER_PROFILE_info getData() {
            USER_PROFILE_info userInfo = super.getData();
            // The unwrapped data keeps a reference back to this whole response, so updateCache can
            // store the response under the user's key. A reply without data gives null.
            if (userInfo != null) userInfo.setCacheElement(this);
            return userInfo;
        }
    }

}
