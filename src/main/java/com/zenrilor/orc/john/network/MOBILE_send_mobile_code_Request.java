/*
 * Spice request that calls JohnInterface.MOBILE_send_mobile_code with a phone number, a phone
 * serial and a next-step value. The result is returned as MOBILE_send_mobile_code.Response.
 */
package com.zenrilor.orc.john.network;

import com.zenrilor.orc.john.model.MOBILE_send_mobile_code;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class MOBILE_send_mobile_code_Request extends BaseRequest<MOBILE_send_mobile_code.Response, JohnInterface> {


    /**
     * Candidate values for mobile_code_next; the constructor does not check that the value passed
     * is one of them.
     */
    public final static String NEXT_logined_set_password = "logined_set_password";
    public final static String NEXT_reset_password = "reset_password";
    public final static String NEXT_register_with_phone_no = "register_with_phone_no";
    public final static String NEXT_logined_set_password_and_phone = "logined_set_password_and_phone";

    private String phone_no = "";
    private String phone_sn = "";
    private String mobile_code_next = "";

    public MOBILE_send_mobile_code_Request(String phone_no, String phone_sn,
                                           String mobile_code_next) {
        super(MOBILE_send_mobile_code.Response.class, JohnInterface.class);
        this.phone_no = phone_no;
        this.phone_sn = phone_sn;
        this.mobile_code_next = mobile_code_next;
    }


    @Override
    public String toString() {
        return "MOBILE_send_mobile_code_Request{" +
                "phone_no='" + phone_no + '\'' +
                ", phone_sn='" + phone_sn + '\'' +
                ", mobile_code_next='" + mobile_code_next + '\'' +
                '}';
    }

    @Override
    protected String createCacheKey() {
        // The key is built from all three parameters, so requests with identical values share a
        // cache key.
        return toString();
    }

    @Override
    public MOBILE_send_mobile_code.Response loadDataFromNetwork() throws Exception {
        return getService().MOBILE_send_mobile_code(phone_no, phone_sn, mobile_code_next);
    }
}
