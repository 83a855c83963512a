/*
 * Models the JSON answer to an order lookup: one order_info object carrying the course name,
 * price, serial number, pay time and two people, a mentor and a promoter. Jackson fills each
 * nested class through its public setters, and Response wraps the whole in BaseResponse.
 * MentorEntity and PromoterEntity declare the same six fields but are separate types, so one
 * cannot be passed where the other is expected. Neither of them overrides toString.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;


@JsonAutoDetect
public class ORDER_info {

    /**
     * Null when the response has no order_info key, so the result of getOrder_info needs a null
     * check before use.
     */
    private Order_infoEntity order_info;

    public void setOrder_info(Order_infoEntity order_info) {
        this.order_info = order_info;
    }

    public Order_infoEntity getOrder_info() {
        return order_info;
    }

    @JsonAutoDetect
    public static class Order_infoEntity {

        /**
         * Mentor and promoter may each be null on its own when its key is absent.
         */
        private MentorEntity mentor;
        private String course_name;
        /**
         * A double, so a price like 0.1 is held as the nearest binary fraction; adding prices can
         * show tiny errors, such as 0.30000000000000004 for 0.1 + 0.2.
         */
        private double order_price;

        private PromoterEntity promoter;
        private String order_sn;
        /**
         * Kept as the server's text; nothing here parses it, and it is null if the order has no
         * such key.
         */
        private String pay_time;

        public void setMentor(MentorEntity mentor) {
            this.mentor = mentor;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public void setOrder_price(double order_price) {
            this.order_price = order_price;
        }

        public void setPromoter(PromoterEntity promoter) {
            this.promoter = promoter;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public MentorEntity getMentor() {
            return mentor;
        }

        public String getCourse_name() {
            return course_name;
        }

        public double getOrder_price() {
            return order_price;
        }

        public PromoterEntity getPromoter() {
            return promoter;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getPay_time() {
            return pay_time;
        }

        @JsonAutoDetect
        public static class MentorEntity {
            /**
             * Both flags are plain ints with no range check; a missing key leaves 0.
             */
            private int user_type;
            private int is_follow;
            /**
             * Jackson rejects a JSON number outside int range for this field instead of truncating
             * it.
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
        }

        /**
         * Same layout as MentorEntity, but a change to one class does not change the other.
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
        }
    }



    /**
     * Exists so the envelope holding ORDER_info data can be named as a concrete class; it adds no
     * members.
     */
    public static class Response extends BaseResponse<ORDER_info> {

    }
}
