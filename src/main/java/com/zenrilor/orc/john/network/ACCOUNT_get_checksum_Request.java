/*
 * Requests a checksum for an account name and phone_sn. The constructor stores both values, and
 * loadDataFromNetwork passes them in that order to the JohnInterface method. The cache key is the
 * toString text.
 */
package com.zenrilor.orc.john.network;

import com.zenrilor.orc.john.model.ACCOUNT_get_checksum;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class ACCOUNT_get_checksum_Request extends BaseRequest<ACCOUNT_get_checksum.Response, JohnInterface> {

    private String account_name = "";
    private String phone_sn = "";

    public ACCOUNT_get_checksum_Request(
            String account_name, String phone_sn) {
        super(ACCOUNT_get_checksum.Response.class, JohnInterface.class);
        this.account_name = account_name;
        this.phone_sn = phone_sn;
    }

    @Override
    public String toString() {
        return "ACCOUNT_get_checksum_Request{" +
                "account_name='" + account_name + '\'' +
                ", phone_sn='" + phone_sn + '\'' +
                '}';
    }

    /**
     * Both fields go into the key, so two requests with the same name and phone_sn give equal
     * keys, and a change to either gives a new key.
     */
    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public ACCOUNT_get_checksum.Response loadDataFromNetwork() throws Exception {
        return getService().ACCOUNT_get_checksum(
                account_name, phone_sn);
    }
}
