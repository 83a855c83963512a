/*
 * Sends a phone number, its mobile code, the stated purpose and the salt and hash that go with it
 * to the MUC call of JohnInterface. It returns the raw envelope without checking status. The cache
 * key is the toString text, so it depends on all five values.
 */
package com.zenrilor.orc.john.network;

import com.zenrilor.orc.john.model.MOBILE_use_mobile_code;
import com.zenrilor.orc.retrofitspice.BaseRequest;

/**
 * Uses a mobile code for the purpose named by mobile_code_next, e.g. "reset_password" with the
 * new salted password hash.
 */
public class MOBILE_use_mobile_code_Request extends BaseRequest<MOBILE_use_mobile_code.Response, JohnInterface> {

    private String user_salt = "";
    private String user_password = "";
    private String phone_no = "";
    private String mobile_code = "";
    private String mobile_code_next = "";

    /**
     * The first two arguments are the salt and hash, before the phone number and code; this order
     * differs from the register request.
     */
    public MOBILE_use_mobile_code_Request(
            String user_salt, String user_password, String phone_no, String mobile_code, String mobile_code_next) {
        super(MOBILE_use_mobile_code.Response.class, JohnInterface.class);
        this.user_salt = user_salt;
        this.user_password = user_password;
        this.phone_no = phone_no;
        this.mobile_code = mobile_code;
        this.mobile_code_next = mobile_code_next;
    }

    @Override
    public String toString() {
        // Every field is written, so two requests differing in any value, purpose included, get
        // different cache keys.
        return "MOBILE_use_mobile_code_Request{" +
                "user_salt='" + user_salt + '\'' +
                ", user_password='" + user_password + '\'' +
                ", phone_no='" + phone_no + '\'' +
                ", mobile_code='" + mobile_code + '\'' +
                ", mobile_code_next='" + mobile_code_next + '\'' +
                '}';
    }

    @Override
    protected String createCacheKey() {
        // Requests with identical field values get identical keys.
        return toString();
    }

    @Override
    public MOBILE_use_mobile_code.Response loadDataFromNetwork() throws Exception {
        // Runs inside the spice service off the UI thread, and any exception from the Retrofit
        // call becomes onRequestFailure.
        return getService().MOBILE_use_mobile_code(
                user_salt, user_password, phone_no, mobile_code, mobile_code_next);
    }
}
