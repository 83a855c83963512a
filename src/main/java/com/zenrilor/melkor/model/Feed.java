/*
 * Models one entry of the discovery feed as Jackson reads it from JSON. It adds counts, 0/1 flags,
 * media details, the author, the channel and a timeline object to what FeedBase carries. Every
 * field here has a public getter and setter named after its snake_case key, which is how Jackson's
 * default detection binds keys such as fav_count and is_fav. A key missing from the JSON leaves
 * the field at its start value: 0 for ints, an empty string for video_url and create_time, an
 * empty list for feed_image_more, and null for voice_url and the three object fields.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.ArrayList;

/**
 * description：feed model 发现列表的feed model base
 */
@JsonAutoDetect
public class Feed extends FeedBase {

    /**
     * 点赞数目
     */
    private int fav_count;

    /**
     * 喜欢的总数
     */
    private int like_count;

    /**
     * 视频链接
     */
    private String video_url = "";

    /**
     * 是否匿名展示
     */
    private int is_anonymous;

    /**
     * 浏览总数
     */
    private int view_count;

    /**
     * 用户是否对该云课筐点赞
     * 0 -> 未点赞
     * 1 -> 点赞
     */
    private int is_fav;


    /**
     * 内容限制3行以内 0 否, 1 是
     */
    private int content_is_more;

    /**
     * 对外显示的用户信息
     */
    private UserInfoBase create_user;

    /**
     * 云课筐信息
     */
    private ChannelBase channel;

    /**
     * 发现有关的时光机信息
     */
    private Timeline feed_timeline;

    /**
     * 发现内容里的图片
     */
    private ArrayList<String> feed_image_more = new ArrayList<>();

    /**
     * 创建时间
     */
    private String create_time = "";

    //图片宽度
    private int image_width;
    //图片高度
    private int image_height;

    //图片数目，用于显示“图集”还是单图
    private int feed_image_num;

    //voice url
    private String voice_url;

    //录音时长
    private int total_time;


    /**
     * Count of favs on this feed.
     */
    public int getFav_count() {
        return fav_count;
    }

    /**
     * Stores the value as given, with no check against negatives or against like_count.
     */
    public void setFav_count(int fav_count) {
        this.fav_count = fav_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    /**
     * Gives an empty string rather than null when the JSON lacks the key, but a setter call with
     * null replaces that default.
     */
    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getIs_anonymous() {
        return is_anonymous;
    }

    /**
     * Any int is stored; nothing in this class reads the value to hide the author in create_user.
     */
    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    /**
     * 0 means not faved and 1 means faved.
     */
    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    /**
     * Returns the stored int unchanged; the class does not compute it from the content length.
     */
    public int getContent_is_more() {
        return content_is_more;
    }

    public void setContent_is_more(int content_is_more) {
        this.content_is_more = content_is_more;
    }

    public UserInfoBase getCreate_user() {
        return create_user;
    }

    public void setCreate_user(UserInfoBase create_user) {
        this.create_user = create_user;
    }

    public ChannelBase getChannel() {
        return channel;
    }

    public void setChannel(ChannelBase channel) {
        this.channel = channel;
    }

    public Timeline getFeed_timeline() {
        return feed_timeline;
    }

    public void setFeed_timeline(Timeline feed_timeline) {
        this.feed_timeline = feed_timeline;
    }

    /**
     * Returns the list object itself, not a copy, so adding to it changes this Feed.
     */
    public ArrayList<String> getFeed_image_more() {
        return feed_image_more;
    }

    /**
     * Keeps the caller's list reference; passing null makes later getFeed_image_more calls return
     * null instead of the empty default.
     */
    public void setFeed_image_more(ArrayList<String> feed_image_more) {
        this.feed_image_more = feed_image_more;
    }

    /**
     * Stored separately from feed_image_more, so a count of 3 with a two-item list is possible;
     * nothing here derives one from the other.
     */
    public int getFeed_image_num() {
        return feed_image_num;
    }

    public void setFeed_image_num(int feed_image_num) {
        this.feed_image_num = feed_image_num;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }

    public int getImage_width() {
        return image_width;
    }

    public int getImage_height() {
        return image_height;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }


    /**
     * feed 内容类型
     */
    public static final int TYPE_TEXT = 1;
    /**
     * The codes run 1 to 6 with no 0, so an int left at its default matches none of them.
     */
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_VOICE = 4;
    public static final int TYPE_LONGTEXT = 5;
    public static final int TYPE_LINK = 6;

    /**
     * Length of the recording in voice_url.
     */
    public int getTotal_time() {
        return total_time;
    }

    /**
     * The int is stored as the server sends it, with no unit conversion in this class.
     */
    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    /**
     * Has no default, so it is null when the JSON omits it.
     */
    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    @Override
    public String toString() {
        // Prints only the fields declared here; it does not call super.toString(), so FeedBase's
        // values are left out.
        return "Feed{" +
                "fav_count=" + fav_count +
                ", like_count=" + like_count +
                ", video_url='" + video_url + '\'' +
                ", is_anonymous=" + is_anonymous +
                ", view_count=" + view_count +
                ", is_fav=" + is_fav +
                ", content_is_more=" + content_is_more +
                ", create_user=" + create_user +
                ", channel=" + channel +
                ", feed_timeline=" + feed_timeline +
                ", feed_image_more=" + feed_image_more +
                ", create_time='" + create_time +
                ", image_width='" + image_width +
                ", image_height='" + image_height +
                ", feed_image_num='" + feed_image_num +
                ", voice_url='" + voice_url +
                ", total_time='" + total_time +
                '}';
    }
}
