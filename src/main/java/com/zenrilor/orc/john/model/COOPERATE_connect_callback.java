/*
 * Server reply to the third-party connect call, carrying the AccountLoginResult fields plus an
 * access token and a seq_id. WeixinLoginMode stores the reply as login info when seq_id is zero or
 * less, and otherwise goes on to register using seq_id and access_token.
 */
package com.zenrilor.orc.john.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class COOPERATE_connect_callback extends AccountLoginResult {
    private String access_token;
    /**
     * Left at 0 when absent, which sends WeixinLoginMode down the direct-login branch; any value
     * above zero starts registration.
     */
    private long seq_id;

    public COOPERATE_connect_callback() {
        access_token = "";
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getSeq_id() {
        return seq_id;
    }

    public void setSeq_id(long seq_id) {
        this.seq_id = seq_id;
    }

    @Override
    public String toString() {
        return "COOPERATE_connect_callback{" +
                "access_token='" + access_token + '\'' +
                ", seq_id=" + seq_id +
                '}';
    }

    public static class Response extends BaseResponse<COOPERATE_connect_callback> {
    }
}
