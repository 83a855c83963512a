/*
 * Sends a cancel call for one custom item, identified by refer_id, through
 * MelkorInterface.COURSE_CUSTOM_cancel_custom.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.COURSE_CUSTOM_cancel_custom;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class COURSE_CUSTOM_cancel_custom_Request extends BaseRequest<COURSE_CUSTOM_cancel_custom.Response, MelkorInterface> {

    private int refer_id;

    public COURSE_CUSTOM_cancel_custom_Request(int refer_id) {
        super(COURSE_CUSTOM_cancel_custom.Response.class, MelkorInterface.class);
        this.refer_id = refer_id;
    }

    /**
     * No toString is declared in this class, so the key is whatever the inherited toString
     * returns; refer_id is not added to it here.
     */
    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public COURSE_CUSTOM_cancel_custom.Response loadDataFromNetwork() throws Exception {
        return getService().COURSE_CUSTOM_cancel_custom(refer_id);
    }


}
