/*
 * Queries custom-course info through MelkorInterface.COURSE_CUSTOM_info for a promoter, a
 * reference given as type plus id, and a buyer. The reference type comes either from a ReferType
 * constant, whose name becomes the string sent, or from a raw string passed through unchanged.
 * query_new is always sent as 1, and toString, covering all five values, is the cache key.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.COURSE_CUSTOM_info;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class COURSE_CUSTOM_info_Request extends BaseRequest<COURSE_CUSTOM_info.Response, MelkorInterface> {


    private int promoter_user_id;
    private String refer_type = "";
    private int refer_id;
    /**
     * Constant 1, part of both the key and the call, and never settable.
     */
    private final int query_new = 1;
    private int buyer_user_id;

    public COURSE_CUSTOM_info_Request(int promoter_user_id, ReferType referType, int refer_id, int buyer_user_id) {
        super(COURSE_CUSTOM_info.Response.class, MelkorInterface.class);
        this.promoter_user_id = promoter_user_id;
        // name() yields the constant's identifier, e.g. ReferType.course_custom sends
        // "course_custom"; a null referType throws NullPointerException here.
        this.refer_type =referType.name();
        this.refer_id = refer_id;
        this.buyer_user_id = buyer_user_id;
    }

    public COURSE_CUSTOM_info_Request(int promoter_user_id, String referType, int refer_id, int buyer_user_id) {
        super(COURSE_CUSTOM_info.Response.class, MelkorInterface.class);
        this.promoter_user_id = promoter_user_id;
        // Taken as is, so a string outside the ReferType names is sent without any check.
        this.refer_type =referType;
        this.refer_id = refer_id;
        this.buyer_user_id = buyer_user_id;
    }

    @Override
    public String toString() {
        return "COURSE_CUSTOM_info_Request{" +
                "promoter_user_id=" + promoter_user_id +
                ", refer_type='" + refer_type + '\'' +
                ", refer_id=" + refer_id +
                ", query_new=" + query_new +
                ", buyer_user_id=" + buyer_user_id +
                '}';
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public COURSE_CUSTOM_info.Response loadDataFromNetwork() throws Exception {
        return getService().COURSE_CUSTOM_info(promoter_user_id, refer_type, refer_id, query_new, buyer_user_id);
    }

    /**
     * The constant names are the literal strings the service receives as refer_type.
     */
    public static enum ReferType {
        course,
        course_custom,
        mentor_custom
    }
}
