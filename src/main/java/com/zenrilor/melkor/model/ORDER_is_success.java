/*
 * Models an order record with its participants, course, price and ids, with Jackson filling every
 * field through public setters. The order names three people, mentor, promoter and buyer, each a
 * separate nested class with the same six fields and its own toString. The top-level toString
 * builds on those, so one call prints the whole order. Response wraps the record in BaseResponse
 * for typed deserialization.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

/**
 * 付费成功的回调返回的订单数据
 */
@JsonAutoDetect
public class ORDER_is_success {

    /**
     * These nested classes share simple names with ORDER_info's MentorEntity and PromoterEntity
     * but are distinct types, so code using both must qualify them, as in
     * ORDER_is_success.MentorEntity.
     */
    private MentorEntity mentor;
    /**
     * refer_type is text while refer_id is an int; nothing here checks either, and a missing
     * refer_id reads as 0, not null.
     */
    private String refer_type;
    /**
     * Stored as the server's text with no date parsing.
     */
    private String create_time;
    private int refer_id;
    private String course_name;
    /**
     * Null when absent; toString still prints it, as admin_remark='null'.
     */
    private String admin_remark;
    /**
     * A double, so 19.9 is stored as the nearest binary value; compare prices with a tolerance
     * rather than ==.
     */
    private double course_price;
    private PromoterEntity promoter;
    /**
     * An int, so a missing order_id reads as 0, which callers cannot tell apart from a real id of
     * 0.
     */
    private int order_id;

    /**
     * Null when the JSON omits the buyer; toString then prints buyer=null.
     */
    private BuyerEntity buyer;

    public void setMentor(MentorEntity mentor) {
        this.mentor = mentor;
    }

    public void setRefer_type(String refer_type) {
        this.refer_type = refer_type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setRefer_id(int refer_id) {
        this.refer_id = refer_id;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setAdmin_remark(String admin_remark) {
        this.admin_remark = admin_remark;
    }

    public void setCourse_price(double course_price) {
        this.course_price = course_price;
    }

    public void setPromoter(PromoterEntity promoter) {
        this.promoter = promoter;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setBuyer(BuyerEntity buyer) {
        this.buyer = buyer;
    }

    public MentorEntity getMentor() {
        return mentor;
    }

    public String getRefer_type() {
        return refer_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getRefer_id() {
        return refer_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getAdmin_remark() {
        return admin_remark;
    }

    public double getCourse_price() {
        return course_price;
    }

    public PromoterEntity getPromoter() {
        return promoter;
    }

    public int getOrder_id() {
        return order_id;
    }

    public BuyerEntity getBuyer() {
        return buyer;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, so a full record covers all three
        // person classes; ints print bare and strings inside quotes.
        return "ORDER_is_success{" +
                "mentor=" + mentor +
                ", refer_type='" + refer_type + '\'' +
                ", create_time='" + create_time + '\'' +
                ", refer_id=" + refer_id +
                ", course_name='" + course_name + '\'' +
                ", admin_remark='" + admin_remark + '\'' +
                ", course_price=" + course_price +
                ", promoter=" + promoter +
                ", order_id=" + order_id +
                ", buyer=" + buyer +
                '}';
    }

    @JsonAutoDetect
    public static class MentorEntity {
        /**
         * user_type and is_follow are stored as given, with no range check; missing keys leave 0.
         */
        private int user_type;
        private int is_follow;
        /**
         * A JSON id too large for int is not truncated; Jackson fails the whole read instead.
         */
        private int user_id;
        private String user_name;
        private String avatar;
        private String user_sign;

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUser_sign(String user_sign) {
            this.user_sign = user_sign;
        }

        public int getUser_type() {
            return user_type;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUser_sign() {
            return user_sign;
        }

        @Override
        public String toString() {
            // Quotes string fields, so a null avatar prints as avatar='null' and an empty one as
            // avatar=''.
            return "MentorEntity{" +
                    "user_type=" + user_type +
                    ", is_follow=" + is_follow +
                    ", user_id=" + user_id +
                    ", user_name='" + user_name + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", user_sign='" + user_sign + '\'' +
                    '}';
        }
    }

    /**
     * Same six fields as MentorEntity and BuyerEntity, declared again here, so each class changes
     * independently of the other two.
     */
    @JsonAutoDetect
    public static class PromoterEntity {
        private int user_type;
        private int is_follow;
        private int user_id;
        private String user_name;
        private String avatar;
        private String user_sign;

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUser_sign(String user_sign) {
            this.user_sign = user_sign;
        }

        public int getUser_type() {
            return user_type;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUser_sign() {
            return user_sign;
        }

        /**
         * Same format as MentorEntity's, differing only in the PromoterEntity prefix.
         */
        @Override
        public String toString() {
            return "PromoterEntity{" +
                    "user_type=" + user_type +
                    ", is_follow=" + is_follow +
                    ", user_id=" + user_id +
                    ", user_name='" + user_name + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", user_sign='" + user_sign + '\'' +
                    '}';
        }
    }

    /**
     * Only this record has a buyer; ORDER_info's order_info carries just a mentor and a promoter.
     */
    @JsonAutoDetect
    public static class BuyerEntity {
        private int user_type;
        private int is_follow;
        private int user_id;
        private String user_name;
        private String avatar;
        private String user_sign;

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUser_sign(String user_sign) {
            this.user_sign = user_sign;
        }

        public int getUser_type() {
            return user_type;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUser_sign() {
            return user_sign;
        }

        /**
         * Prints with the BuyerEntity prefix, so a logged record shows which role each person
         * held.
         */
        @Override
        public String toString() {
            return "BuyerEntity{" +
                    "user_type=" + user_type +
                    ", is_follow=" + is_follow +
                    ", user_id=" + user_id +
                    ", user_name='" + user_name + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", user_sign='" + user_sign + '\'' +
                    '}';
        }
    }


    /**
     * Gives the envelope a concrete class, so its ORDER_is_success data type survives erasure and
     * can be named as a class literal.
     */
    public static class Response extends BaseResponse<ORDER_is_success> {

    }
}
