/*
 * Asks MelkorInterface.COURSE_CUSTOM_mentor_private_course for a promoter's private courses,
 * passing promoter_user_id as the only argument.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.COURSE_CUSTOM_mentor_private_course;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class COURSE_CUSTOM_mentor_private_course_Request extends BaseRequest<COURSE_CUSTOM_mentor_private_course.Response, MelkorInterface> {

    private int promoter_user_id;

    public COURSE_CUSTOM_mentor_private_course_Request(int promoter_user_id) {
        super(COURSE_CUSTOM_mentor_private_course.Response.class, MelkorInterface.class);
        this.promoter_user_id = promoter_user_id;
    }

    /**
     * No toString is declared in this class, so the key is the inherited toString text;
     * promoter_user_id is not added to it here.
     */
    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public COURSE_CUSTOM_mentor_private_course.Response loadDataFromNetwork() throws Exception {
        return getService().COURSE_CUSTOM_mentor_private_course( promoter_user_id );
    }
    

}
