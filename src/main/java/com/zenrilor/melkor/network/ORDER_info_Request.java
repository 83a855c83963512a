/*
 * Fetches one order's details by order number through MelkorInterface.ORDER_info.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.ORDER_info;
import com.zenrilor.orc.retrofitspice.BaseRequest;

/**
 * 订单详情接口
 */
public class ORDER_info_Request extends BaseRequest<ORDER_info.Response, MelkorInterface> {

    // ----- Parameters -----
    /**
     * 订单号
     */
    private long order_sn;

    public ORDER_info_Request(long order_sn) {
        super(ORDER_info.Response.class, MelkorInterface.class);
        this.order_sn = order_sn;
    }

    @Override
    protected String createCacheKey() {
        // This class does not override toString, so the key is whatever the inherited toString
        // produces; order_sn is in it only if that method includes it.
        return this.toString();
    }

    @Override
    public ORDER_info.Response loadDataFromNetwork() throws Exception {
        return getService().ORDER_info(order_sn);
    }
}
