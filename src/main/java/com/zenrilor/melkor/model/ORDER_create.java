/*
 * Holds the result of creating an order: a serial number, an order string and a nested block of
 * payment parameters, all bound from JSON by Jackson. Response wraps it in the shared BaseResponse
 * envelope so a request can return it typed. Every payment value is kept as a String, including
 * total_fee and timestamp, so nothing here parses or validates them; they pass on exactly as the
 * server sent them.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenrilor.orc.retrofitspice.BaseResponse;

/**
 * 创建订单
 */

@JsonAutoDetect
public class ORDER_create {

    /**
     * Null when the JSON omits it, as for every object and String field in this file.
     */
    private String order_string;
    private String order_sn;

    /**
     * Only filled when the JSON has a pay_param object, so callers need a null check before
     * reading its fields.
     */
    private Pay_paramEntity pay_param;

    public void setOrder_string(String order_string) {
        this.order_string = order_string;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setPay_param(Pay_paramEntity pay_param) {
        this.pay_param = pay_param;
    }

    public String getOrder_string() {
        return order_string;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public Pay_paramEntity getPay_param() {
        return pay_param;
    }

    /**
     * Nineteen string properties, each with a public setter and getter; Jackson binds each key
     * through them by the name after the set or get prefix.
     */
    @JsonAutoDetect
    public static class Pay_paramEntity {
        private String subject;
        private String _input_charset;
        private String sign;
        private String it_b_pay;
        private String body;
        private String notify_url;
        private String noncestr;
        private String payment_type;
        private String out_trade_no;
        private String partner;
        private String service;
        private String appid;
        /**
         * A String, so an amount such as "9.90" keeps its text form, trailing zero included, with
         * no rounding.
         */
        private String total_fee;
        private String partnerid;
        private String prepayid;
        private String seller_id;
        private String show_url;
        /**
         * Kept as text; no clock or time zone conversion happens in this class.
         */
        private String timestamp;

        /**
         * Lists all nineteen values, sign included, with a null value printed as the text null.
         */
        @Override
        public String toString() {
            return "Pay_paramEntity{" +
                    "subject='" + subject + '\'' +
                    ", _input_charset='" + _input_charset + '\'' +
                    ", sign='" + sign + '\'' +
                    ", it_b_pay='" + it_b_pay + '\'' +
                    ", body='" + body + '\'' +
                    ", notify_url='" + notify_url + '\'' +
                    ", noncestr='" + noncestr + '\'' +
                    ", payment_type='" + payment_type + '\'' +
                    ", out_trade_no='" + out_trade_no + '\'' +
                    ", partner='" + partner + '\'' +
                    ", service='" + service + '\'' +
                    ", appid='" + appid + '\'' +
                    ", total_fee='" + total_fee + '\'' +
                    ", partnerid='" + partnerid + '\'' +
                    ", prepayid='" + prepayid + '\'' +
                    ", seller_id='" + seller_id + '\'' +
                    ", show_url='" + show_url + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", packageName='" + packageName + '\'' +
                    '}';
        }

        /**
         * Jackson links this setter and getPackageName to the annotated field through the shared
         * name packageName, so all three read and write the JSON key package. The field cannot
         * itself be named package because that is a Java keyword, hence the rename.
         */
        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }

        /**
         * 对应 json 字段 "package"
         */
        @JsonProperty("package")
        private String packageName;

        public void setSubject(String subject) {
            this.subject = subject;
        }

        /**
         * This setter and get_input_charset keep the leading underscore, which makes the bound
         * JSON key _input_charset.
         */
        public void set_input_charset(String _input_charset) {
            this._input_charset = _input_charset;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setIt_b_pay(String it_b_pay) {
            this.it_b_pay = it_b_pay;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setNotify_url(String notify_url) {
            this.notify_url = notify_url;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public void setPayment_type(String payment_type) {
            this.payment_type = payment_type;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public void setPartner(String partner) {
            this.partner = partner;
        }

        public void setService(String service) {
            this.service = service;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public void setShow_url(String show_url) {
            this.show_url = show_url;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSubject() {
            return subject;
        }

        public String get_input_charset() {
            return _input_charset;
        }

        public String getSign() {
            return sign;
        }

        public String getIt_b_pay() {
            return it_b_pay;
        }

        public String getBody() {
            return body;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getPartner() {
            return partner;
        }

        public String getService() {
            return service;
        }

        public String getAppid() {
            return appid;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public String getShow_url() {
            return show_url;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }

    @Override
    public String toString() {
        // pay_param prints through Pay_paramEntity.toString, or as null when absent.
        return "ORDER_create{" +
                "order_string='" + order_string + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", pay_param=" + pay_param +
                '}';
    }


    /**
     * A concrete subclass keeps ORDER_create as BaseResponse's type argument at runtime, which
     * erasure would drop from a plain generic reference, so it can be named as a class literal for
     * deserialization.
     */
    public static class Response extends BaseResponse<ORDER_create> {

    }
}
