/*
 * Reply holding a single salt string, wrapped by Response for typed requests.
 */
package com.zenrilor.orc.john.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class ACCOUNT_reset_easemob_salt {
    private String easemob_salt;

    /**
     * The empty default means getEasemob_salt returns "" rather than null when the reply omits the
     * field, unless a null is set explicitly.
     */
    public ACCOUNT_reset_easemob_salt() {
        easemob_salt = "";
    }

    public String getEasemob_salt() {
        return easemob_salt;
    }

    public void setEasemob_salt(String easemob_salt) {
        this.easemob_salt = easemob_salt;
    }

    @Override
    public String toString() {
        return "ACCOUNT_reset_easemob_salt{" +
                "easemob_salt='" + easemob_salt + '\'' +
                '}';
    }

    public static class Response extends BaseResponse<ACCOUNT_reset_easemob_salt> {}
}
