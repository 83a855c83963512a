/*
 * Holds the body of an order-creation reply: a phone number, a payment type string, and a nested
 * course that carries a mentor profile and a promoter profile. Every level is a plain bean reached
 * only through public getter and setter pairs, and the underscores in those accessor names give
 * the snake_case property names such as phone_no and pay_type when Jackson maps them. The nested
 * Response class fixes BaseResponse's type argument to this class, so the whole reply can be
 * requested as one concrete type. No method checks or converts values, and no field has an initial
 * value, so anything never set reads as null or 0.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class ORDER_prepare_create {

    private String phone_no;
    private CourseEntity course;
    private String pay_type;

    /**
     * Strings are printed in single quotes and the course through CourseEntity.toString, which in
     * turn prints mentor and promoter, so one call renders the whole tree; a null course prints as
     * null.
     */
    @Override
    public String toString() {
        return "ORDER_prepare_create{" +
                "phone_no='" + phone_no + '\'' +
                ", course=" + course +
                ", pay_type='" + pay_type + '\'' +
                '}';
    }

    /**
     * The setter keeps the underscore so the derived property name stays phone_no; renaming it to
     * setPhoneNo would change the mapped key to phoneNo, and the same holds for every accessor in
     * these nested classes.
     */
    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public void setCourse(CourseEntity course) {
        this.course = course;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public CourseEntity getCourse() {
        return course;
    }

    public String getPay_type() {
        return pay_type;
    }

    /**
     * The course inside the order has a name, an integer price and two person records. The price
     * is a plain int with no unit or currency attached here, and an absent price reads as 0.
     */
    @JsonAutoDetect
    public static class CourseEntity {

        private MentorEntity mentor;
        private String course_name;
        private int price;
        private PromoterEntity promoter;

        @Override
        public String toString() {
            return "CourseEntity{" +
                    "mentor=" + mentor +
                    ", course_name='" + course_name + '\'' +
                    ", price=" + price +
                    ", promoter=" + promoter +
                    '}';
        }

        public void setMentor(MentorEntity mentor) {
            this.mentor = mentor;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPromoter(PromoterEntity promoter) {
            this.promoter = promoter;
        }

        public MentorEntity getMentor() {
            return mentor;
        }

        public String getCourse_name() {
            return course_name;
        }

        public int getPrice() {
            return price;
        }

        public PromoterEntity getPromoter() {
            return promoter;
        }

        /**
         * Person summary for the course's mentor. user_type and is_follow are held as ints, so
         * is_follow carries whatever number is supplied rather than a boolean, and the getter name
         * getIs_follow keeps the property name is_follow.
         */
        @JsonAutoDetect
        public static class MentorEntity {

            private int user_type;
            private int is_follow;
            private int user_id;
            private String user_name;
            private String avatar;
            private String user_sign;

            @Override
            public String toString() {
                return "MentorEntity{" +
                        "user_type=" + user_type +
                        ", is_follow=" + is_follow +
                        ", user_id=" + user_id +
                        ", user_name='" + user_name + '\'' +
                        ", avatar='" + avatar + '\'' +
                        ", user_sign='" + user_sign + '\'' +
                        '}';
            }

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
         * Has the same six fields, accessors and toString layout as MentorEntity but is a separate
         * type, so a change to one is not reflected in the other and the two cannot be assigned to
         * each other.
         */
        @JsonAutoDetect
        public static class PromoterEntity {

            private int user_type;
            private int is_follow;
            private int user_id;
            private String user_name;
            private String avatar;
            private String user_sign;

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
     * A concrete subclass records ORDER_prepare_create as BaseResponse's type argument in its
     * class signature, so it can be named as the target type for the wrapped reply.
     */
    public static class Response extends BaseResponse<ORDER_prepare_create> {
    }
}
