/*
 * Builds a call to MelkorInterface.COURSE_CUSTOM_add that creates a custom course offer for a
 * buyer, sending buyer, course, price, valid hours and remark in that order. All five values are
 * fixed at construction, and the toString text, which lists every one of them, becomes the cache
 * key.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.COURSE_CUSTOM_add;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class COURSE_CUSTOM_add_Request extends BaseRequest<COURSE_CUSTOM_add.Response, MelkorInterface> {

    private int buyer_user_id;
    private int course_id;
    /**
     * Price travels as text; the empty default is replaced by whatever the constructor receives,
     * null included.
     */
    private String price = "";
    private int valid_hour;
    private String remark;

    public COURSE_CUSTOM_add_Request(int buyer_user_id, int course_id, String price, int valid_hour, String remark) {
        super(COURSE_CUSTOM_add.Response.class, MelkorInterface.class);
        this.buyer_user_id = buyer_user_id;
        this.course_id = course_id;
        this.price = price;
        this.valid_hour = valid_hour;
        this.remark = remark;
    }

    /**
     * Price and remark are quoted, e.g. price='9.9', so an empty string shows as '' and null as
     * 'null'.
     */
    @Override
    public String toString() {
        return "COURSE_CUSTOM_add_Request{" +
                "buyer_user_id=" + buyer_user_id +
                ", course_id=" + course_id +
                ", price='" + price + '\'' +
                ", valid_hour=" + valid_hour +
                ", remark='" + remark + '\'' +
                '}';
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public COURSE_CUSTOM_add.Response loadDataFromNetwork() throws Exception {
        return getService().COURSE_CUSTOM_add(buyer_user_id, course_id, price, valid_hour, remark);
    }


}
