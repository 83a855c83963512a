/*
 * Sends a logout call that carries no arguments. The constructor hands only the response and
 * service classes to the base, and loadDataFromNetwork calls the JohnInterface method empty.
 */
package com.zenrilor.orc.john.network;

import com.zenrilor.orc.john.model.ACCOUNT_logout;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class ACCOUNT_logout_Request extends BaseRequest<ACCOUNT_logout.Response, JohnInterface> {


    @Override
    public String toString() {
        return "ACCOUNT_logout_Request{" +
                '}';
    }

    public ACCOUNT_logout_Request(
            String account_name, String phone_sn, String user_password, String checksum) {
        super(ACCOUNT_logout.Response.class, JohnInterface.class);
    }

    /**
     * toString is a fixed text, so every instance returns the same key.
     */
    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public ACCOUNT_logout.Response loadDataFromNetwork() throws Exception {
        return getService().ACCOUNT_logout(
        );
    }
}
