/*
 * Asks the service to reset the easemob salt with no arguments. The constructor hands only the
 * response and service classes to the base, and loadDataFromNetwork calls the JohnInterface method
 * empty.
 */
package com.zenrilor.orc.john.network;

import com.zenrilor.orc.john.model.ACCOUNT_reset_easemob_salt;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class ACCOUNT_reset_easemob_salt_Request extends BaseRequest<ACCOUNT_reset_easemob_salt.Response, JohnInterface> {

    @Override
    public String toString() {
        return "ACCOUNT_reset_easemob_salt_Request{" +
                '}';
    }

    public ACCOUNT_reset_easemob_salt_Request(
            String account_name, String phone_sn, String user_password, String checksum) {
        super(ACCOUNT_reset_easemob_salt.Response.class, JohnInterface.class);
    }

    /**
     * toString never varies, so all instances share one key.
     */
    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public ACCOUNT_reset_easemob_salt.Response loadDataFromNetwork() throws Exception {
        return getService().ACCOUNT_reset_easemob_salt(
        );
    }
}
