/*
 * Empty body type for the logout reply, used only through its Response envelope.
 */
package com.zenrilor.orc.john.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class ACCOUNT_logout {

    public static class Response extends BaseResponse<ACCOUNT_logout> {
    }
}
