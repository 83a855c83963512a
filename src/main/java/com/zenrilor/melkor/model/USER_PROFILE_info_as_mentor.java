package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

/**
 * A user's profile as a mentor; a user who is not a mentor gets status 30708 instead.
 */
@JsonAutoDetect
public class USER_PROFILE_info_as_mentor {

    /**
     * 0 when absent, so 0 does not tell a mentor with no courses from a missing field.
     */
    private int course_count;

    public int getCourse_count() {
        return course_count;
    }

    public void setCourse_count(int course_count) {
        this.course_count = course_count;
    }

    /**
     * The profile wrapped in the BaseResponse envelope.
     */
    public static class Response extends BaseResponse<USER_PROFILE_info_as_mentor> {
    }
}
