/*
 * Holds the detail of a custom course: mentor, course, promoter, an int lasttime and a free-text
 * remark, built by Jackson through the setters. The nested MentorEntity and Promoter repeat the
 * same six user fields, and Course is the shared top-level type. Response binds the object as the
 * BaseResponse payload, and callers read it back only through the getters.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class COURSE_CUSTOM_info {
    /**
     * Object fields have no default and are null when absent, so callers check mentor, course and
     * promoter before reading from them.
     */
    private MentorEntity mentor;
    /**
     * An int rather than a long, so it holds the payload value as sent and reads 0 when the key is
     * missing; a value beyond the int range would not fit.
     */
    private int lasttime;
    private Course course;
    private Promoter promoter;
    /**
     * Free text passed through unchanged; null when absent, which toString prints as 'null' inside
     * quotes.
     */
    private String remark;

    @Override
    public String toString() {
        return "COURSE_CUSTOM_info{" +
                "mentor=" + mentor +
                ", lasttime=" + lasttime +
                ", course=" + course +
                ", promoter=" + promoter +
                ", remark='" + remark + '\'' +
                '}';
    }

    public void setMentor(MentorEntity mentor) {
        this.mentor = mentor;
    }

    public void setLasttime(int lasttime) {
        this.lasttime = lasttime;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public void setPromoter(Promoter promoter) {
        this.promoter = promoter;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public MentorEntity getMentor() {
        return mentor;
    }

    public int getLasttime() {
        return lasttime;
    }

    public Course getCourse() {
        return course;
    }

    public Promoter getPromoter() {
        return promoter;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * A type of its own, distinct from the MentorEntity nested in COURSE_CUSTOM_cancel_custom, so
     * objects of one can't be passed where the other is declared even though the fields match.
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

        /**
         * Setter names decide the JSON keys: Jackson maps setUser_type to the key user_type, so
         * renaming a setter changes which key it reads.
         */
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
     * Promoter record for this payload.
     */
    @JsonAutoDetect
    public static class Promoter{
        /**
         * Unlike COURSE_list.Promoter this record has no isVip check, so the user_type value has
         * to be compared by the caller.
         */
        private int user_type;
        private int is_follow;
        private int user_id;
        private String user_name;
        private String avatar;
        private String user_sign;

        /**
         * Prints each field in declaration order with strings in single quotes, so null and empty
         * strings stay distinguishable.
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

    public static class Response extends BaseResponse<COURSE_CUSTOM_info> {
    }
}
