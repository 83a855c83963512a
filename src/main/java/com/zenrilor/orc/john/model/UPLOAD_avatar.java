/*
 * Data part of the avatar upload answer: the avatar URL, or "" when omitted. JohnUploadHelper
 * passes it to its callback on success.
 */
package com.zenrilor.orc.john.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class UPLOAD_avatar {
    private String url = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static class Response extends BaseResponse<UPLOAD_avatar> {
    }
}
