package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

/**
 * The login user as a channel plugin's web page knows him; ChannelWebDetailActivity hands these
 * to the page as cookies. The keys are camelCase, as the plugin names them.
 */
@JsonAutoDetect
public class Plugin_info {

    /**
     * 0 when the key is missing; the strings fall back to "".
     */
    private int userId;
    private String userName = "";
    private String avatar = "";
    private String token = "";

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The user wrapped in the BaseResponse envelope.
     */
    public static class Response extends BaseResponse<Plugin_info> {
    }
}
