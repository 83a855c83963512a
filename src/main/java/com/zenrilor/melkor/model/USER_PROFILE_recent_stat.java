package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

/**
 * The login user's counts for the recent stat period, without the lists of
 * USER_PROFILE_recent_stat_detail.
 */
@JsonAutoDetect
public class USER_PROFILE_recent_stat {

    /**
     * The counts read 0 when absent.
     */
    private int like_count;
    private int follower_count;
    /**
     * No default: null when the JSON omits it.
     */
    private String stat_day;

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    /**
     * May return null; check it before use.
     */
    public String getStat_day() {
        return stat_day;
    }

    public void setStat_day(String stat_day) {
        this.stat_day = stat_day;
    }

    public static class Response extends BaseResponse<USER_PROFILE_recent_stat> {
    }
}
