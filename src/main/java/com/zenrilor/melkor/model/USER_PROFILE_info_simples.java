/*
 * Wraps a list of UserInfoBase entries and nothing else. The list starts empty, and getList
 * returns the stored list itself, so edits by a caller change this object.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

import java.util.ArrayList;

@JsonAutoDetect
public class USER_PROFILE_info_simples {

    private ArrayList<UserInfoBase> list = new ArrayList<UserInfoBase>();

    public ArrayList<UserInfoBase> getList() {
        return list;
    }

    public void setList(ArrayList<UserInfoBase> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "USER_PROFILE_info_simples{" +
                "list=" + list +
                '}';
    }

    public static class Response extends BaseResponse<USER_PROFILE_info_simples> {
    }
}
