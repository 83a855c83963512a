/*
 * Empty body type for the unbind reply, read only through its Response envelope.
 */
package com.zenrilor.orc.john.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class COOPERATE_unbind {

    public static class Response extends BaseResponse<COOPERATE_unbind> {
    }
}
