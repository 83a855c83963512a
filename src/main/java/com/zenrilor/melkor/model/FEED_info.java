/*
 * Reuses every Feed field as the feed info payload, bound by the nested Response.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class FEED_info extends Feed {
    public static class Response extends BaseResponse<FEED_info> {
    }
}
