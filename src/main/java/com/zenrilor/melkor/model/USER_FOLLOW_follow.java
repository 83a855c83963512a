/*
 * Follow-action reply with no fields; only the Response wrapper carries information.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class USER_FOLLOW_follow {


    public static class Response extends BaseResponse<USER_FOLLOW_follow> {
    }

}
