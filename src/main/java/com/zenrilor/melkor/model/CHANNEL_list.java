/*
 * Holds the channel list payload: followed channels, other channels and banners, each a list that
 * Jackson fills through the setters. The nested Banner carries a link string and an image string,
 * and Response binds the whole object as the BaseResponse payload.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

import java.util.ArrayList;

@JsonAutoDetect
public class CHANNEL_list {

    /**
     * Lists start empty, so a payload missing a key yields an empty list rather than null; an
     * explicit JSON null is still passed to the setter and replaces it.
     */
    private ArrayList<Channel> followed = new ArrayList<>();
    private ArrayList<Channel> other = new ArrayList<>();
    private ArrayList<Banner> banner = new ArrayList<>();

    public ArrayList<Channel> getFollowed() {
        return followed;
    }

    public void setFollowed(ArrayList<Channel> followed) {
        this.followed = followed;
    }

    public ArrayList<Channel> getOther() {
        return other;
    }

    public void setOther(ArrayList<Channel> other) {
        this.other = other;
    }

    public ArrayList<Banner> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<Banner> banner) {
        this.banner = banner;
    }

    @Override
    public String toString() {
        return "CHANNEL_list{" +
                "followed=" + followed +
                ", other=" + other +
                ", banner=" + banner +
                '}';
    }

    public static class Banner {

        /**
         * Both strings default to empty for the same reason, so display code can use them without
         * a null check when the key is absent.
         */
        private String url = "";
        private String photo = "";

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        @Override
        public String toString() {
            return "Banner{" +
                    "url='" + url + '\'' +
                    ", photo='" + photo + '\'' +
                    '}';
        }
    }
    public static class Response extends BaseResponse<CHANNEL_list> {
    }
}
