package com.zenrilor.orc.john.network;

import com.zenrilor.orc.john.model.ACCOUNT_login;
import com.zenrilor.orc.retrofitspice.BaseRequest;

/**
 * Logs in with account, device, password and checksum, all four passed in this order to the
 * service call.
 */
public class ACCOUNT_login_Request extends BaseRequest<ACCOUNT_login.Response, JohnInterface> {

    private String account_name = "";
    private String phone_sn = "";
    private String user_password = "";
    private String checksum = "";

    public ACCOUNT_login_Request(
            String account_name, String phone_sn, String user_password, String checksum) {
        super(ACCOUNT_login.Response.class, JohnInterface.class);
        this.account_name = account_name;
        this.phone_sn = phone_sn;
        this.user_password = user_password;
        this.checksum = checksum;
    }

    /**
     * The password is left out of this text, so it never shows up where toString or the cache key
     * is printed or stored.
     */
    @Override
    public String toString() {
        return "ACCOUNT_login_Request{" +
                "account_name='" + account_name + '\'' +
                ", phone_sn='" + phone_sn + '\'' +
                ", checksum='" + checksum + '\'' +
                '}';
    }

    /**
     * Every field but the password goes into the key; the checksum keeps each login attempt apart.
     */
    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public ACCOUNT_login.Response loadDataFromNetwork() throws Exception {
        return getService().ACCOUNT_login(
                account_name, phone_sn, user_password, checksum);
    }
}
