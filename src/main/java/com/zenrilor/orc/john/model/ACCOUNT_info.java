/*
 * Jackson-bound account profile as the server names its fields: phone, ids, avatar, flags and
 * linked Weibo and Weixin ids. No constructor sets defaults, so String fields stay null and int
 * fields stay 0 for anything the reply omits. Response wraps it in the BaseResponse envelope for
 * typed spice requests.
 */
package com.zenrilor.orc.john.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class ACCOUNT_info {
    private String phone;
    private int user_id;
    private String avatar;
    /**
     * Kept as a raw int exactly as the server sends it; this class gives no meaning to its values.
     */
    private int in_use;
    private int gender;
    private String weibo_id;
    private String user_name;
    private String weixin_id;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIn_use() {
        return in_use;
    }

    public void setIn_use(int in_use) {
        this.in_use = in_use;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getWeibo_id() {
        return weibo_id;
    }

    public void setWeibo_id(String weibo_id) {
        this.weibo_id = weibo_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getWeixin_id() {
        return weixin_id;
    }

    public void setWeixin_id(String weixin_id) {
        this.weixin_id = weixin_id;
    }

    @Override
    public String toString() {
        return "ACCOUNT_info{" +
                "phone='" + phone + '\'' +
                ", user_id=" + user_id +
                ", avatar='" + avatar + '\'' +
                ", in_use=" + in_use +
                ", gender=" + gender +
                ", weibo_id='" + weibo_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", weixin_id='" + weixin_id + '\'' +
                '}';
    }

    public static class Response extends BaseResponse<ACCOUNT_info> {}
}
