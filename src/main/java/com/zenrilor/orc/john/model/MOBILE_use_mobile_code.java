/*
 * Reuses every field of AccountLoginResult unchanged, and its Response binds BaseResponse to this
 * type.
 */
package com.zenrilor.orc.john.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class MOBILE_use_mobile_code extends AccountLoginResult {

    public static class Response extends BaseResponse<MOBILE_use_mobile_code> {
    }
}
