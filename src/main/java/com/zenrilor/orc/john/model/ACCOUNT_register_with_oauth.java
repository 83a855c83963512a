/*
 * Registration result stored through setLoginInfo after an OAuth registration, wrapped by
 * Response.
 */
package com.zenrilor.orc.john.model;

import com.zenrilor.orc.retrofitspice.BaseResponse;

public class ACCOUNT_register_with_oauth extends AccountLoginResult {
    public static class Response extends BaseResponse<ACCOUNT_register_with_oauth> {
    }
}
