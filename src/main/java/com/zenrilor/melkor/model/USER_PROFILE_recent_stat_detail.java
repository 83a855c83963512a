/*
 * Statistics for one stat_day: a like count and a follower count, plus the feeds and follower
 * entries that go with them. Counts and lists are set independently, so nothing here keeps
 * follower_count equal to the size of follower_list or like_count tied to the feeds. Response
 * fixes BaseResponse's type argument to this class.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

import java.util.ArrayList;

@JsonAutoDetect
public class USER_PROFILE_recent_stat_detail {

    private int like_count;
    private int follower_count;
    /**
     * A plain string with no initial value and no parsing, so its format is whatever was supplied,
     * and unset it is null.
     */
    private String stat_day;
    /**
     * Feeds for the stat period, ordered by like count.
     */
    private ArrayList<Feed> order_by_like_count_feed_list = new ArrayList<Feed>();
    /**
     * Like the feed list, this starts empty so a reply without it still iterates cleanly; the
     * setters accept null and the getters return the stored list, not a copy.
     */
    private ArrayList<UserInfoBase> follower_list = new ArrayList<UserInfoBase>();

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

    public String getStat_day() {
        return stat_day;
    }

    public void setStat_day(String stat_day) {
        this.stat_day = stat_day;
    }

    public ArrayList<Feed> getOrder_by_like_count_feed_list() {
        return order_by_like_count_feed_list;
    }

    public void setOrder_by_like_count_feed_list(ArrayList<Feed> order_by_like_count_feed_list) {
        this.order_by_like_count_feed_list = order_by_like_count_feed_list;
    }

    public ArrayList<UserInfoBase> getFollower_list() {
        return follower_list;
    }

    public void setFollower_list(ArrayList<UserInfoBase> follower_list) {
        this.follower_list = follower_list;
    }

    @Override
    public String toString() {
        return "USER_PROFILE_recent_stat_detail{" +
                "like_count=" + like_count +
                ", follower_count=" + follower_count +
                ", stat_day=" + stat_day +
                ", order_by_like_count_feed_list=" + order_by_like_count_feed_list +
                ", follower_list=" + follower_list +
                '}';
    }

    public static class Response extends BaseResponse<USER_PROFILE_recent_stat_detail> {
    }
}
