/*
 * Phone-number registration reply that reuses every AccountLoginResult field, with Response as its
 * typed envelope.
 */
package com.zenrilor.orc.john.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class ACCOUNT_register_with_phone_no extends AccountLoginResult {
    public static class Response extends BaseResponse<ACCOUNT_register_with_phone_no> {
    }
}
