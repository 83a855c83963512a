/*
 * Data part of the checksum answer: one string that stays "" when the server omits it. Response
 * wraps it in the status/data envelope that the ACCOUNT_get_checksum call of JohnInterface
 * returns.
 */
package com.zenrilor.orc.john.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class ACCOUNT_get_checksum {
    private String checksum = "";

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public static class Response extends BaseResponse<ACCOUNT_get_checksum> {
    }
}
