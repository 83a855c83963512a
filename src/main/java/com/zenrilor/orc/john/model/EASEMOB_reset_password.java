/*
 * Empty body type for the password-reset reply, used only through its Response envelope.
 */
package com.zenrilor.orc.john.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class EASEMOB_reset_password {

    public static class Response extends BaseResponse<EASEMOB_reset_password> {
    }
}
