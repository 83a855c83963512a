/*
 * Empty payload type for the channel stick call, bound through its nested Response.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class CHANNEL_stick {

    public static class Response extends BaseResponse<CHANNEL_stick> {
    }
}
