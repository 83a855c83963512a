/*
 * Sends a connect callback with state, code, access token, a bind flag and wechat_unionid. The
 * constructor stores all five, and loadDataFromNetwork passes them in that order, with the boolean
 * as text. The cache key is the toString text of all five.
 */
package com.zenrilor.orc.john.network;

import com.zenrilor.orc.john.model.COOPERATE_connect_callback;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class COOPERATE_connect_callback_Request extends BaseRequest<COOPERATE_connect_callback.Response, JohnInterface> {

    private String state = "";
    private String code = "";
    private String access_token = "";
    /**
     * The flag can only be true or false, so the service always receives one of the strings "true"
     * or "false".
     */
    private boolean bind = false;
    /**
     * Final and given no default, so the constructor's value stays as is; a null prints as null in
     * toString.
     */
    private final String wechat_unionid;

    public COOPERATE_connect_callback_Request(
            String state, String code, String access_token, boolean bind, String wechat_unionid) {
        super(COOPERATE_connect_callback.Response.class, JohnInterface.class);
        this.state = state;
        this.code = code;
        this.access_token = access_token;
        this.bind = bind;
        this.wechat_unionid = wechat_unionid;
    }

    @Override
    public String toString() {
        return "COOPERATE_connect_callback_Request{" +
                "state='" + state + '\'' +
                ", code='" + code + '\'' +
                ", access_token='" + access_token + '\'' +
                ", bind=" + bind +
                ", wechat_unionid=" + wechat_unionid +
                '}';
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public COOPERATE_connect_callback.Response loadDataFromNetwork() throws Exception {
        // String.valueOf(bind) gives "true" or "false", e.g. bind=true sends "true".
        return getService().COOPERATE_connect_callback(
                state, code, access_token, String.valueOf(bind), wechat_unionid
        );
    }
}
