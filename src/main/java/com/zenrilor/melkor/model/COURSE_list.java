/*
 * Holds a course listing: a mentor, a promoter and a list of shared Course objects, built by
 * Jackson through the setters and bound as the BaseResponse payload by the nested Response. Mentor
 * and Promoter carry the same six user fields, but only Promoter adds isVip, which tests user_type
 * against two constants from Constants.UserType. These nested types are separate from the
 * like-named ones in the COURSE_CUSTOM classes.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.melkor.Constants;
import com.zenrilor.orc.retrofitspice.BaseResponse;

import java.util.List;

@JsonAutoDetect
public class COURSE_list {

    /**
     * Both nested objects have no default and are null when the payload omits them, so callers
     * check before reading.
     */
    private Mentor mentor;

    private Promoter promoter;

    /**
     * Has no default, so it is null whenever the payload omits it.
     */
    private List<Course> list;

    @Override
    public String toString() {
        return "COURSE_list{" +
                "mentor=" + mentor +
                ", promoter=" + promoter +
                ", list=" + list +
                '}';
    }

    public void setMentor(Mentor mentor) {
        this.mentor = mentor;
    }

    public void setPromoter(Promoter promoter) {
        this.promoter = promoter;
    }

    /**
     * Stores the given list itself without copying, so later changes the caller makes to that list
     * show through getList.
     */
    public void setList(List<Course> list) {
        this.list = list;
    }

    public Mentor getMentor() {
        return mentor;
    }

    public Promoter getPromoter() {
        return promoter;
    }

    public List<Course> getList() {
        return list;
    }

    @JsonAutoDetect
    public static class Mentor {
        /**
         * Primitive fields read 0 when absent; the three strings read null.
         */
        private int user_type;
        private int is_follow;
        private int user_id;
        private String user_name;
        private String avatar;
        private String user_sign;

        /**
         * String fields appear inside single quotes, so null and empty values stay distinguishable
         * in logs.
         */
        @Override
        public String toString() {
            return "Mentor{" +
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
     * Promoter record for the list payload.
     */
    @JsonAutoDetect
    public static class Promoter {
        /**
         * Same six fields as Mentor; user_type here also drives isVip below.
         */
        private int user_type;
        private int is_follow;
        private int user_id;
        private String user_name;
        private String avatar;
        private String user_sign;

        // user types 1 and 99 count as VIP
        public boolean isVip(){
            // True only when user_type equals Constants.UserType.MENTOR or
            // Constants.UserType.OFFICIAL: a user_type matching MENTOR returns true at the first
            // comparison, and a value matching neither gives false. As a public boolean is-method,
            // Jackson's default detection also writes it as a vip property if this object is
            // serialized.
            return getUser_type()==Constants.UserType.MENTOR||getUser_type()==Constants.UserType.OFFICIAL;
        }

        @Override
        public String toString() {
            return "Promoter{" +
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


    public static class Response extends BaseResponse<COURSE_list> {
    }
}
