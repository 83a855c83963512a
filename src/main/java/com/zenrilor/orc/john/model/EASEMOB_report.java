/*
 * Empty body type for this report reply, reached only through Response.
 */
package com.zenrilor.orc.john.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class EASEMOB_report {

    public static class Response extends BaseResponse<EASEMOB_report> {
    }
}
