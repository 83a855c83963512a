/*
 * Registers a user through OAuth. The constructor stores the user name, access token and sequence
 * id, and loadDataFromNetwork sends them in that order to the JohnInterface method. The cache key
 * is the toString text of all three.
 */
package com.zenrilor.orc.john.network;

import com.zenrilor.orc.john.model.ACCOUNT_register_with_oauth;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class ACCOUNT_register_with_oauth_Request extends BaseRequest<ACCOUNT_register_with_oauth.Response, JohnInterface> {

    private String user_name = "";
    private String access_token = "";
    /**
     * Stays 0 only if the base class reads it before the constructor assigns it; otherwise it
     * holds the caller's value.
     */
    private long seq_id = 0L;

    public ACCOUNT_register_with_oauth_Request(
            String user_name, String access_token, long seq_id) {
        super(ACCOUNT_register_with_oauth.Response.class, JohnInterface.class);
        this.user_name = user_name;
        this.access_token = access_token;
        this.seq_id = seq_id;
    }

    @Override
    public String toString() {
        // seq_id is wrapped in quotes even though it is a long, e.g. seq_id='7'.
        return "ACCOUNT_register_with_oauth_Request{" +
                "user_name='" + user_name + '\'' +
                ", access_token='" + access_token + '\'' +
                ", seq_id='" + seq_id + '\'' +
                '}';
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public ACCOUNT_register_with_oauth.Response loadDataFromNetwork() throws Exception {
        // seq_id goes out as a long, not as its quoted toString form.
        return getService().ACCOUNT_register_with_oauth(
                user_name, access_token, seq_id
        );
    }
}
