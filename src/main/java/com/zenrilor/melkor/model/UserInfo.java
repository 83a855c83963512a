/*
 * A full user profile built on UserInfoBase: photo URLs and ids, activity counters, linked account
 * ids, phone and signature. It also keeps a link back to the USER_PROFILE_info.Response it was
 * unwrapped from. updateCache stores that response in a SpiceManager cache under a key built from
 * the user id, so it only has something to store after setCacheElement, which
 * USER_PROFILE_info.Response.getData calls. updatePhotoList replaces both photo lists together
 * from a PhotoList.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zenrilor.melkor.upload.Photo;
import com.zenrilor.melkor.upload.PhotoList;
import com.octo.android.robospice.SpiceManager;

import java.util.ArrayList;

@JsonAutoDetect
public class UserInfo extends UserInfoBase {

    /**
     * photo_list and photo_id_list are parallel: when updatePhotoList fills them, index i of each
     * describes the same photo. Their separate setters do not keep that pairing.
     */
    private ArrayList<String> photo_list = new ArrayList<String>();
    private ArrayList<Integer> photo_id_list = new ArrayList<Integer>();
    private int feed_count;
    private int fav_count;
    private int follow_count;
    private int follower_count;
    private int like_count;
    private int in_use;

    /**
     * These four strings start empty rather than null, so an unset id reads as an empty string.
     */
    private String weixin_id = "";
    private String weibo_id = "";
    private String phone = "";
    private String user_sign = "";

    private USER_PROFILE_info.Response cacheElement;

    public ArrayList<String> getPhoto_list() {
        return photo_list;
    }

    public void setPhoto_list(ArrayList<String> photo_list) {
        this.photo_list = photo_list;
    }

    public ArrayList<Integer> getPhoto_id_list() {
        return photo_id_list;
    }


    public void setPhoto_id_list(ArrayList<Integer> photo_id_list) {
        this.photo_id_list = photo_id_list;
    }

    public int getFeed_count() {
        return feed_count;
    }

    public void setFeed_count(int feed_count) {
        this.feed_count = feed_count;
    }

    public int getFav_count() {
        return fav_count;
    }

    public void setFav_count(int fav_count) {
        this.fav_count = fav_count;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getIn_use() {
        return in_use;
    }

    public void setIn_use(int in_use) {
        this.in_use = in_use;
    }

    public String getWeixin_id() {
        return weixin_id;
    }

    public void setWeixin_id(String weixin_id) {
        this.weixin_id = weixin_id;
    }

    public String getWeibo_id() {
        return weibo_id;
    }

    public void setWeibo_id(String weibo_id) {
        this.weibo_id = weibo_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUser_sign() {
        return user_sign;
    }

    public void setUser_sign(String user_sign) {
        this.user_sign = user_sign;
    }



    /**
     * Prints only fields declared in this class; inherited UserInfoBase fields and cacheElement
     * are left out.
     */
    @Override
    public String toString() {
        return "Userinfo{" +
                "photo_list=" + photo_list +
                ", photo_id_list=" + photo_id_list +
                ", feed_count=" + feed_count +
                ", fav_count=" + fav_count +
                ", follow_count=" + follow_count +
                ", follower_count=" + follower_count +
                ", like_count=" + like_count +
                ", in_use=" + in_use +
                ", weixin_id='" + weixin_id + '\'' +
                ", weibo_id='" + weibo_id + '\'' +
                ", phone='" + phone + '\'' +
                ", user_sign='" + user_sign + '\'' +
                '}';
    }


    @JsonIgnore
    public void setCacheElement(USER_PROFILE_info.Response cacheElement) {
        this.cacheElement = cacheElement;
    }

    @JsonIgnore
    public USER_PROFILE_info.Response getCacheElement() {
        return cacheElement;
    }

    public void updateCache(SpiceManager cacheManager) {
        // For user_id 42 the key is UserInfo{user_id=42}; a lookup for the same user has to build
        // its key with createCacheKey to match.
        String cacheKey = UserInfo.createCacheKey(getUser_id());
        // Stores the response wrapper, not this object.
        cacheManager.putInCache(cacheKey, getCacheElement());
    }

    /**
     * The key text depends only on user_id, so every profile object for one user maps to the same
     * key.
     */
    static public String createCacheKey(int user_id) {
        return "UserInfo{user_id=" + user_id + "}";
    }

    /**
     * Builds new lists rather than clearing the old ones, so lists returned earlier by the getters
     * keep their old contents. An empty PhotoList yields two empty lists, and a null one throws
     * NullPointerException at the loop.
     */
    public void updatePhotoList(PhotoList photolist) {
        ArrayList<String> url_list = new ArrayList<String>();
        ArrayList<Integer> id_list = new ArrayList<Integer>();
        for (Photo photo : photolist) {
            url_list.add(photo.getUri());
            id_list.add(photo.getId());
        }

        setPhoto_list(url_list);
        setPhoto_id_list(id_list);
    }


}
