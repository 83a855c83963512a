/*
 * Wraps the single mentor_course string from the mentor private course call, with Response binding
 * it as the BaseResponse payload.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

@JsonAutoDetect
public class COURSE_CUSTOM_mentor_private_course {
    /**
     * Null when the payload omits it; kept as a raw string, so any structure inside it is left to
     * the caller.
     */
    private String mentor_course;

    public void setMentor_course(String mentor_course) {
        this.mentor_course = mentor_course;
    }

    public String getMentor_course() {
        return mentor_course;
    }

    @Override
    public String toString() {
        return "COURSE_CUSTOM_mentor_private_course{" +
                "mentor_course='" + mentor_course + '\'' +
                '}';
    }

    public static class Response extends BaseResponse<COURSE_CUSTOM_mentor_private_course> {}
}
