/*
 * Posts a new feed entry through MelkorInterface.FEED_add with channel, text, type, photo ids,
 * anonymity flag, voice id and video URL, all fixed at construction. The photo list is reduced to
 * its id string only when the call is made, and the toString text is the cache key.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.FEED_add;
import com.zenrilor.melkor.upload.PhotoList;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class FEED_add_Request extends BaseRequest<FEED_add.Response, MelkorInterface> {

    private int channel_id;
    private String content = "";
    private int feed_type;
    private PhotoList photoList;
    private int is_anonymous;
    private int voice_id;
    private String video_url = "";


    public FEED_add_Request(int channel_id, String content, int feed_type, PhotoList photoList, int is_anonymous, int voice_id,String video_url) {
        super(FEED_add.Response.class, MelkorInterface.class);
        this.channel_id = channel_id;
        this.content = content;
        this.feed_type = feed_type;
        this.photoList = photoList;
        this.is_anonymous = is_anonymous;
        this.voice_id = voice_id;
        this.video_url = video_url;
    }

    /**
     * photoList is printed through its own toString, so the key depends on how PhotoList renders
     * itself.
     */
    @Override
    public String toString() {
        return "FEED_add_Request{" +
                "channel_id=" + channel_id +
                ", content='" + content + '\'' +
                ", feed_type=" + feed_type +
                ", photoList='" + photoList + '\'' +
                ", is_anonymous=" + is_anonymous +
                ", voice_id=" + voice_id +
                ", video_url='" + video_url + '\'' +
                '}';
    }

    @Override
    public FEED_add.Response loadDataFromNetwork() throws Exception {
        // A null photoList is sent as an empty string instead of calling getPhotoIdListStr; the
        // final argument is always an empty string.
        return getService().FEED_add(channel_id, content, feed_type, photoList==null?"":photoList.getPhotoIdListStr(), is_anonymous, voice_id, video_url,"");
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }
}
