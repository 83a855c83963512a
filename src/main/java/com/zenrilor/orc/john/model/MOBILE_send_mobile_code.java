/*
 * Holds the phone number, user salt and mobile code checksum of a send-mobile-code result as a
 * Jackson-mapped bean with plain getters and setters. The nested Response binds the generic
 * BaseResponse to this type.
 */
package com.zenrilor.orc.john.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class MOBILE_send_mobile_code {

    /**
     * A primitive long, so it reads 0 until set and keeps no leading zeros; the two strings start
     * empty rather than null.
     */
    private long phone_no;
    private String user_salt = "";
    private String mobile_code_checksum = "";

    public long getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(long phone_no) {
        this.phone_no = phone_no;
    }

    public String getUser_salt() {
        return user_salt;
    }

    public void setUser_salt(String user_salt) {
        this.user_salt = user_salt;
    }

    public String getMobile_code_checksum() {
        return mobile_code_checksum;
    }

    public void setMobile_code_checksum(String mobile_code_checksum) {
        this.mobile_code_checksum = mobile_code_checksum;
    }

    @Override
    public String toString() {
        // The strings are quoted and the number is not, e.g. phone_no=0, user_salt=''.
        return "MOBILE_send_mobile_code{" +
                "phone_no=" + phone_no +
                ", user_salt='" + user_salt + '\'' +
                ", mobile_code_checksum='" + mobile_code_checksum + '\'' +
                '}';
    }

    public static class Response extends BaseResponse<MOBILE_send_mobile_code> {
    }
}
