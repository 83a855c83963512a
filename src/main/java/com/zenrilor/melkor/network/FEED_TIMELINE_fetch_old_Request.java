/*
 * Pages through a feed timeline via MelkorInterface.FEED_TIMELINE_fetch_old, selected by a
 * timeline type string plus channel and user ids. Constructors set a start bound, an end bound,
 * both together with a limit, or none of these; any field left out stays 0. loadDataFromNetwork
 * turns each zero among limit, start and end into an empty string before sending, so 0 means the
 * value is not given. The toString text, which lists every field except image_info, is the cache
 * key.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.FEED_TIMELINE_fetch_old;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class FEED_TIMELINE_fetch_old_Request extends BaseRequest< FEED_TIMELINE_fetch_old.Response,MelkorInterface> {

    private String timeline_type = "";
    private int channel_id;
    private int user_id;
    private int limit;
    private long start;
    private long end;
    /**
     * Always sent as 1; it is static and absent from toString, so it never changes the key.
     */
    private static final int image_info = 1;

    @Override
    public String toString() {
        return "FEED_TIMELINE_fetch_old_Request{" +
                "timeline_type='" + timeline_type + '\'' +
                ", channel_id=" + channel_id +
                ", user_id=" + user_id +
                ", limit=" + limit +
                ", start=" + start +
                ", end=" + end +
                '}';
    }

    public FEED_TIMELINE_fetch_old_Request(String timeline_type, int channel_id, int user_id) {
        super(FEED_TIMELINE_fetch_old.Response.class, MelkorInterface.class);
        this.timeline_type = timeline_type;
        this.channel_id = channel_id;
        this.user_id = user_id;
    }

    /**
     * The only constructor that sets limit; the others leave it at 0, which is sent as empty.
     */
    public FEED_TIMELINE_fetch_old_Request(String timeline_type, int channel_id, int user_id, int limit, long start, long end) {
        super(FEED_TIMELINE_fetch_old.Response.class, MelkorInterface.class);
        this.timeline_type = timeline_type;
        this.channel_id = channel_id;
        this.user_id = user_id;
        this.limit = limit;
        this.start = start;
        this.end = end;
    }

    public FEED_TIMELINE_fetch_old_Request(TimelineType timelineType, int channel_id, int user_id, long start) {
       this(timelineType.name(),channel_id,user_id,start);
    }

    /**
     * Here the long comes third, so the call reaches the String constructor that sets end instead
     * of start; if all arguments are ints, the two four-argument overloads are ambiguous and the
     * call does not compile.
     */
    public FEED_TIMELINE_fetch_old_Request(TimelineType timelineType, int channel_id, long end, int user_id) {
        this(timelineType.name(),channel_id, end, user_id);
    }

    public FEED_TIMELINE_fetch_old_Request(String timeline_type, int channel_id, long end, int user_id) {
        super(FEED_TIMELINE_fetch_old.Response.class, MelkorInterface.class);
        this.timeline_type = timeline_type;
        this.channel_id = channel_id;
        this.end = end;
        this.user_id = user_id;
    }

    public FEED_TIMELINE_fetch_old_Request(String timeline_type, int channel_id, int user_id, long start) {
        super(FEED_TIMELINE_fetch_old.Response.class, MelkorInterface.class);
        this.timeline_type = timeline_type;
        this.channel_id = channel_id;
        this.user_id = user_id;
        this.start = start;
    }

    public FEED_TIMELINE_fetch_old_Request(TimelineType timelineType, int channel_id, int user_id) {
        this(timelineType.name(),channel_id,user_id);
            }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public FEED_TIMELINE_fetch_old.Response loadDataFromNetwork() throws Exception {
        // Example: limit 20, start 0 and end 1500 are sent as "20", "" and "1500"; a real value of
        // 0 cannot be sent.
        String _limit = (limit == 0 ? "": String.valueOf(limit));
        String _start = (start==0 ? "" : String.valueOf(start));
        String _end = (end==0 ? "": String.valueOf(end));
        return getService().FEED_TIMELINE_fetch_old(timeline_type, channel_id, user_id,_limit,_start,_end,image_info );
    }

    public static enum TimelineType {
        user_inbox_new,//关注的频道 动态
        user_outbox_new,//自己的消息
        channel_outbox_new,//频道动态 最新
        channel_outbox_hot,//频道 动态 最热
        user_outbox_by_channel;//根据 channel_id 查询 用户动态
    }
}
