/*
 * One entry of a follow or fans list as Jackson binds it, plus two checks on user_type that pick
 * which badge the row shows. The strings start as "" and the ints as 0 when the JSON omits them.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.melkor.Constants;

/**
 * One row of a follow/fans list. The _is_ checks are not bean getters, so they stay out of JSON.
 */
@JsonAutoDetect
public class UserFans {

    /**
     * Read only by the two _is_ checks; 0 when the key is missing, which matches neither check
     * unless a Constants.UserType value is 0.
     */
    private int user_type;
    /**
     * 1 = the login user follows this user, 0 = not.
     */
    private int is_follow;
    private int user_id;
    private String user_name = "";
    private String avatar = "";
    private String user_sign = "";

    /**
     * True for the official account only.
     */
    public boolean _is_official() {
        return user_type == Constants.UserType.OFFICIAL;
    }

    /**
     * True for mentors and for the official account, so every official user is also Vip; where the
     * two must look different, test _is_official first.
     */
    public boolean _is_Vip() {
        return user_type == Constants.UserType.MENTOR || user_type == Constants.UserType.OFFICIAL;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_sign() {
        return user_sign;
    }

    public void setUser_sign(String user_sign) {
        this.user_sign = user_sign;
    }

    /**
     * Lists all six fields, strings in single quotes, so an empty avatar shows as avatar=''.
     */
    @Override
    public String toString() {
        return "UserFans{" +
                "user_type=" + user_type +
                ", is_follow=" + is_follow +
                ", user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", user_sign='" + user_sign + '\'' +
                '}';
    }
}
