package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zenrilor.melkor.Constants;

/**
 * The public part of a user: what feeds, lists and the chat show about anyone.
 */
@JsonAutoDetect
public class UserInfoBase {

    /**
     * 0 when the JSON lacks user_id.
     */
    private int user_id;
    private String user_name = "";
    private String avatar = "";
    /**
     * Constants.UserType: 1 = VIP (mentor), 99 = official account, anything else = plain user.
     */
    private int user_type;
    /**
     * Constants.Male (1) or Constants.Female (0).
     */
    private int gender;
    /**
     * 1 = the login user follows this user, 0 = not, -1 = not known.
     */
    private int is_follow;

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

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * A missing key gives 0, read as "not following" rather than -1 "not known".
     */
    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    /**
     * Mentors and the official account both wear the V.
     */
    @JsonIgnore
    public boolean isVip() {
        return user_type == Constants.UserType.MENTOR || user_type == Constants.UserType.OFFICIAL;
    }

    @JsonIgnore
    public boolean is_official() {
        return user_type == Constants.UserType.OFFICIAL;
    }

    @JsonIgnore
    public boolean isMale() {
        // A missing gender reads as 0, Female, so this returns false.
        return gender == Constants.Male;
    }

    @Override
    public String toString() {
        return "UserInfoBase{" +
                "user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", user_type=" + user_type +
                ", gender=" + gender +
                ", is_follow=" + is_follow +
                '}';
    }
}
