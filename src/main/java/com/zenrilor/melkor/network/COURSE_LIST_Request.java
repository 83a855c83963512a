/*
 * Fetches a course list from MelkorInterface.COURSE_list for a promoter and a buyer, always with
 * need_mentor set to 1, plus a version string; toString supplies the cache key.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.COURSE_list;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class COURSE_LIST_Request extends BaseRequest< COURSE_list.Response,MelkorInterface> {

    private int promoter_user_id;
    private int buyer_user_id;
    /**
     * Fixed at 1 and sent with every call.
     */
    private final int need_mentor = 1;
    private String vesion = "";

    public COURSE_LIST_Request(int promoter_user_id, int buyer_user_id, String version) {
        super(COURSE_list.Response.class, MelkorInterface.class);
        this.promoter_user_id = promoter_user_id;
        this.buyer_user_id = buyer_user_id;
        this.vesion = version;

    }

    /**
     * The fields run together without separators, e.g. promoter 5, buyer 7 and version "2" give
     * COURSE_LIST_Request{promoter_user_id=5buyer_user_id=7need_mentor=1vesion=2}.
     */
    @Override
    public String toString() {
        return "COURSE_LIST_Request{" +
                "promoter_user_id=" + promoter_user_id +
                "buyer_user_id=" + buyer_user_id +
                "need_mentor=" + need_mentor +
                "vesion=" + vesion +
                '}';
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public COURSE_list.Response loadDataFromNetwork() throws Exception {
        return getService().COURSE_list( promoter_user_id,buyer_user_id,need_mentor, vesion );
    }
}
