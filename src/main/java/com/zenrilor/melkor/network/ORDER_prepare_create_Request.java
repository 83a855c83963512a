/*
 * Builds the preliminary order call for a course. It keeps the promoter id, order type and
 * referenced id, and loadDataFromNetwork sends them to MelkorInterface.ORDER_prepare_create.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.ORDER_prepare_create;
import com.zenrilor.orc.retrofitspice.BaseRequest;

/**
 * 从课程购买自定义字段
 */
public class ORDER_prepare_create_Request extends BaseRequest<ORDER_prepare_create.Response, MelkorInterface> {


    // ----- Parameters -----
    /**
     * 购买课程用户id
     */
    private int promoter_user_id;
    /**
     * 订单类型（enrollment-购买公开课|custom_course-购买私教课）
     */
    private String refer_type;
    /**
     * 课程id
     */
    private int refer_id;

    /**
     * Takes the same first three values, in the same order, as ORDER_create_Request, but without a
     * pay type or phone number.
     */
    public ORDER_prepare_create_Request(int promoter_user_id, String refer_type, int refer_id) {
        super(ORDER_prepare_create.Response.class, MelkorInterface.class);
        this.promoter_user_id = promoter_user_id;
        this.refer_type = refer_type;
        this.refer_id = refer_id;
    }

    @Override
    public String toString() {
        return "ORDER_prepare_create_Request{" +
                "promoter_user_id=" + promoter_user_id +
                ", refer_type='" + refer_type + '\'' +
                ", refer_id=" + refer_id +
                '}';
    }

    @Override
    protected String createCacheKey() {
        // Example: promoter 7, type enrollment and refer 12 give
        // ORDER_prepare_create_Request{promoter_user_id=7, refer_type='enrollment', refer_id=12}.
        return this.toString();
    }

    @Override
    public ORDER_prepare_create.Response loadDataFromNetwork() throws Exception {
        return getService().ORDER_prepare_create(promoter_user_id, refer_type, refer_id);
    }
}
