/*
 * Asks for an upload token sized to a number of photos of one type, sending photo_num and
 * photo_type through MelkorInterface.UPLOAD_uptoken. The PHOTO_TYPE constants hold the two type
 * values named in the field comment.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.UPLOAD_uptoken;
import com.zenrilor.orc.retrofitspice.BaseRequest;

/**
 * 获取上传服务需要的uptoken
 */
public class UPLOAD_uptoken_Request extends BaseRequest<UPLOAD_uptoken.Response, MelkorInterface> {

    // ----- Parameters -----
    /**
     * 图片数量
     */
    private int photo_num;
    /**
     * 需要的token类型，（user_profile_photo|feed_image），默认为 user_profile_photo
     */
    private String photo_type = "";

    public static final String PHOTO_TYPE_user_profile_photo = "user_profile_photo";
    public static final String PHOTO_TYPE_feed_image = "feed_image";

    public UPLOAD_uptoken_Request(int photo_num, String photo_type) {
        super(UPLOAD_uptoken.Response.class, MelkorInterface.class);
        this.photo_num = photo_num;
        // Overwrites the empty-string default, so a null argument leaves photo_type null and drops
        // it from the query.
        this.photo_type = photo_type;
    }

    @Override
    public String toString() {
        return "UPLOAD_uptoken_Request{" +
                "photo_num=" + photo_num +
                ", photo_type='" + photo_type + '\'' +
                '}';
    }

    @Override
    protected String createCacheKey() {
        // Example key: 3 feed images give UPLOAD_uptoken_Request{photo_num=3,
        // photo_type='feed_image'}.
        return this.toString();
    }

    @Override
    public UPLOAD_uptoken.Response loadDataFromNetwork() throws Exception {
        return getService().UPLOAD_uptoken(photo_num, photo_type);
    }

}
