/*
 * Fetches one page of the follow list selected by list_follower, placing the page by page_no and
 * page_time. page_size stays at 20 because no constructor argument sets it.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.USER_FOLLOW_list_follow;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class USER_FOLLOW_list_follow_Request extends BaseRequest<USER_FOLLOW_list_follow.Response, MelkorInterface> {

    // ----- Parameters -----
    /**
     * 是否查询粉丝
     */
    private int list_follower;
    /**
     * 偏移页数
     */
    private int page_no;
    /**
     * 分页大小
     */
    private int page_size = 20;
    /**
     * 时间戳
     */
    private String page_time = "";

    public USER_FOLLOW_list_follow_Request(int list_follower, int page_no, String page_time) {
        super(USER_FOLLOW_list_follow.Response.class, MelkorInterface.class);
        this.list_follower = list_follower;
        this.page_no = page_no;
        // page_time replaces its empty default; a null here drops it from the query, while the
        // cache key shows the text null.
        this.page_time = page_time;
    }

    @Override
    public String toString() {
        return "USER_FOLLOW_list_follow_Request{" +
                "list_follower=" + list_follower +
                ", page_no=" + page_no +
                ", page_size=" + page_size +
                ", page_time='" + page_time + '\'' +
                '}';
    }

    @Override
    protected String createCacheKey() {
        // Each page gets its own key, e.g. list_follower=1, page_no=2, page_size=20, page_time=''
        // when no timestamp is given.
        return this.toString();
    }

    @Override
    public USER_FOLLOW_list_follow.Response loadDataFromNetwork() throws Exception {
        return getService().USER_FOLLOW_list_follow(list_follower, page_no, page_size, page_time);
    }
}
