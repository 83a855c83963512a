/*
 * Sends one mark action on a feed item through MelkorInterface.USER_MARK_mark, made of a mark_type
 * string such as the MARK_TYPE constants at the end of the class, the feed id and a remove flag.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.USER_MARK_mark;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class USER_MARK_mark_Request extends BaseRequest<USER_MARK_mark.Response, MelkorInterface> {

    // ----- Parameters -----
    /**
     * 操作（fav/like/share）， 默认为 share  收藏/点赞/分享
     */
    private String mark_type = "";
    /**
     * timeline的id
     */
    private long feed_id;
    /**
     * 是否取消收藏
     */
    private int remove;

    public USER_MARK_mark_Request(String mark_type, long feed_id, int remove) {
        super(USER_MARK_mark.Response.class, MelkorInterface.class);
        // A null mark_type replaces the empty default and is left out of the query.
        this.mark_type = mark_type;
        this.feed_id = feed_id;
        this.remove = remove;
    }

    @Override
    public String toString() {
        return "USER_MARK_mark_Request{" +
                "mark_type='" + mark_type + '\'' +
                ", feed_id=" + feed_id +
                ", remove=" + remove +
                '}';
    }

    @Override
    protected String createCacheKey() {
        // The key combines all three fields, so marking feed 9 as like and as fav yields two
        // different keys.
        return this.toString();
    }

    @Override
    public USER_MARK_mark.Response loadDataFromNetwork() throws Exception {
        return getService().USER_MARK_mark(mark_type, feed_id, remove);
    }

    /**
     * These hold the three mark_type values named in the field comment; the constructor does not
     * check its argument against them.
     */
    public static final String MARK_TYPE_fav = "fav";
    public static final String MARK_TYPE_like = "like";
    public static final String MARK_TYPE_share = "share";
}
