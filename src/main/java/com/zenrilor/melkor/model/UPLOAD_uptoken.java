package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

import java.util.ArrayList;

/**
 * Permission to upload photo_num photos: one entry per photo, in order, each naming the url
 * that takes that photo's bytes (the url carries the token).
 */
@JsonAutoDetect
public class UPLOAD_uptoken {

    /**
     * Entry i belongs to photo i. An empty list gives no url to upload to. A JSON null replaces
     * the default with null.
     */
    private ArrayList<Uptoken> list = new ArrayList<Uptoken>();

    public ArrayList<Uptoken> getList() {
        return list;
    }

    public void setList(ArrayList<Uptoken> list) {
        this.list = list;
    }

    @JsonAutoDetect
    public static class Uptoken {
        /**
         * "" when an entry lacks its url.
         */
        private String upload_url = "";

        public String getUpload_url() {
            return upload_url;
        }

        public void setUpload_url(String upload_url) {
            this.upload_url = upload_url;
        }
    }

    public static class Response extends BaseResponse<UPLOAD_uptoken> {
    }
}
