/*
 * Jackson fills this from the data part of an answer. JohnUser.setLoginInfo copies every field
 * into the shared user, and defaults of "" or 0 stand in for fields the server leaves out.
 */
package com.zenrilor.orc.john.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * What every login or register answer carries: the session, the user and the chat salt.
 */
@JsonAutoDetect
public class AccountLoginResult {
    /**
     * JohnUser keeps its earlier session when this is null or empty, so an answer without a
     * session does not log the device out.
     */
    private String session_id = "";
    /**
     * Stays 0 when the answer omits it, and JohnUser treats a user id of 0 or less as logged out.
     */
    private int user_id;
    private String user_name = "";
    private String easemob_app_salt = "";

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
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

    public String getEasemob_app_salt() {
        return easemob_app_salt;
    }

    public void setEasemob_app_salt(String easemob_app_salt) {
        this.easemob_app_salt = easemob_app_salt;
    }
}
