/*
 * Carries the five registration fields from the constructor to the ARP call of JohnInterface. It
 * returns the raw envelope and leaves the status check to the listener. The cache key is the
 * toString text, so it depends on every field value.
 */
package com.zenrilor.orc.john.network;

import com.zenrilor.orc.john.model.ACCOUNT_register_with_phone_no;
import com.zenrilor.orc.retrofitspice.BaseRequest;

/**
 * Registers an account with a phone number, its mobile code and a salted password hash.
 */
public class ACCOUNT_register_with_phone_no_Request extends BaseRequest<ACCOUNT_register_with_phone_no.Response, JohnInterface> {

    private String user_name = "";
    private String user_salt = "";
    private String user_password = "";
    private String phone_no = "";
    private String mobile_code = "";

    /**
     * Argument order matches the JohnInterface method, and each field is sent as the query
     * parameter of the same name.
     */
    public ACCOUNT_register_with_phone_no_Request(
            String user_name, String user_salt, String user_password, String phone_no, String mobile_code) {
        super(ACCOUNT_register_with_phone_no.Response.class, JohnInterface.class);
        this.user_name = user_name;
        this.user_salt = user_salt;
        this.user_password = user_password;
        this.phone_no = phone_no;
        this.mobile_code = mobile_code;
    }

    @Override
    public String toString() {
        // Writes every field, password hash included, because createCacheKey uses this text and
        // two requests must differ whenever any field differs.
        return "ACCOUNT_register_with_phone_no_Request{" +
                "user_name='" + user_name + '\'' +
                ", user_salt='" + user_salt + '\'' +
                ", user_password='" + user_password + '\'' +
                ", phone_no='" + phone_no + '\'' +
                ", mobile_code='" + mobile_code + '\'' +
                '}';
    }

    @Override
    protected String createCacheKey() {
        // Requests with identical field values get identical keys.
        return toString();
    }

    @Override
    public ACCOUNT_register_with_phone_no.Response loadDataFromNetwork() throws Exception {
        // Runs inside the spice service, off the UI thread; any exception from the Retrofit call
        // goes to the listener's onRequestFailure.
        return getService().ACCOUNT_register_with_phone_no(
                user_name, user_salt, user_password, phone_no, mobile_code);
    }
}
