/*
 * Wraps the order-creation call as a RoboSpice request. The constructor stores the five order
 * parameters, toString folds them into one string that also serves as the cache key, and
 * loadDataFromNetwork passes them in the same order to MelkorInterface.ORDER_create.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.ORDER_create;
import com.zenrilor.orc.retrofitspice.BaseRequest;

/**
 * 创建订单接口
 */
public class ORDER_create_Request extends BaseRequest<ORDER_create.Response, MelkorInterface> {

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
     * 订单支付方式
     */
    private String pay_type;
    /**
     * "手机联系号码"
     */
    private String phone_no;


    /**
     * Lists the pay methods as constants, but the constructor takes pay_type as a plain String, so
     * nothing here checks it against them; PayType.alipay.name() yields alipay.
     */
    public enum PayType {
        wxpay, alipay; //增加其他支付方式时,请加载此
    }

    public ORDER_create_Request(int promoter_user_id, String refer_type, int refer_id, String pay_type, String phone_no) {
        super(ORDER_create.Response.class, MelkorInterface.class);
        this.promoter_user_id = promoter_user_id;
        this.refer_type = refer_type;
        this.refer_id = refer_id;
        this.pay_type = pay_type;
        this.phone_no = phone_no;
    }

    @Override
    public String toString() {
        return "ORDER_create_Request{" +
                "promoter_user_id=" + promoter_user_id +
                ", refer_type='" + refer_type + '\'' +
                ", refer_id=" + refer_id +
                ", pay_type='" + pay_type + '\'' +
                ", phone_no='" + phone_no + '\'' +
                '}';
    }

    @Override
    protected String createCacheKey() {
        // Requests with equal field values, phone number included, produce equal keys.
        return this.toString();
    }

    @Override
    public ORDER_create.Response loadDataFromNetwork() throws Exception {
        return getService().ORDER_create(promoter_user_id, refer_type, refer_id, pay_type, phone_no);
    }
}
