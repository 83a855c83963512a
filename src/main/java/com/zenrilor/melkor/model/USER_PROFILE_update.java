/*
 * Profile-update reply with no fields; the Response wrapper alone carries the result.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class USER_PROFILE_update {

    public static class Response extends BaseResponse<USER_PROFILE_update> {
    }
}
