/*
 * Asks the server whether the order with the given number was paid, passing order_sn unchanged to
 * MelkorInterface.ORDER_is_success.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.ORDER_is_success;
import com.zenrilor.orc.retrofitspice.BaseRequest;

/**
 * 订单是否支付成功接口
 */
public class ORDER_is_success_Request extends BaseRequest<ORDER_is_success.Response, MelkorInterface> {

    // ----- Parameters -----
    /**
     * 订单号
     */
    private long order_sn;

    public ORDER_is_success_Request(long order_sn) {
        super(ORDER_is_success.Response.class, MelkorInterface.class);
        this.order_sn = order_sn;
    }

    @Override
    public String toString() {
        return "ORDER_is_success_Request{" +
                "order_sn=" + order_sn +
                '}';
    }

    @Override
    protected String createCacheKey() {
        // The key holds only order_sn, e.g. ORDER_is_success_Request{order_sn=42}, so repeated
        // checks on one order share a key.
        return this.toString();
    }

    @Override
    public ORDER_is_success.Response loadDataFromNetwork() throws Exception {
        return getService().ORDER_is_success(order_sn);
    }
}
