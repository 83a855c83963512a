/*
 * Carries the ids returned for a custom course add: course, mentor, promoter and seq_id, all plain
 * ints read and written through getters and setters, with Response binding it as the BaseResponse
 * payload.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

/**
 * Payload of the custom course add call.
 */
@JsonAutoDetect
public class COURSE_CUSTOM_add {
    /**
     * Each id is a primitive int, so an id the payload omits reads back as 0 rather than null, and
     * callers can't tell absent from zero.
     */
    private int course_id;
    private int mentor_user_id;
    private int promoter_user_id;
    private int seq_id;

    @Override
    public String toString() {
        return "COURSE_CUSTOM_add{" +
                "course_id=" + course_id +
                ", mentor_user_id=" + mentor_user_id +
                ", seq_id=" + seq_id +
                ", promoter_user_id=" + promoter_user_id +
                '}';
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setMentor_user_id(int mentor_user_id) {
        this.mentor_user_id = mentor_user_id;
    }

    public void setSeq_id(int seq_id) {
        this.seq_id = seq_id;
    }

    public void setPromoter_user_id(int promoter_user_id) {
        this.promoter_user_id = promoter_user_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public int getMentor_user_id() {
        return mentor_user_id;
    }

    public int getSeq_id() {
        return seq_id;
    }

    public int getPromoter_user_id() {
        return promoter_user_id;
    }

    public static class Response extends BaseResponse<COURSE_CUSTOM_add> {
    }

}
