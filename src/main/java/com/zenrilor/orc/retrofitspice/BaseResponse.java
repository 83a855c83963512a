package com.zenrilor.orc.retrofitspice;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON envelope of every server answer: {"status": int, "data": {...}}. Status 0 means success.
 * @param <T> type of the data part
 */
@JsonAutoDetect
public class BaseResponse<T> {

    private static final int STATUS_SUCCESS = 0;

    /**
     * One mapper for all reads and writes. It is thread-safe once configured. Fields of an answer
     * that no class declares are skipped instead of failing the read.
     */
    private static final ObjectMapper GLOBAL_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * -1 until the answer sets it, so an answer without "status" never counts as a success.
     */
    private int status = -1;
    /**
     * Stays null when the answer has no "data", even when the status is a success.
     */
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Ignored by Jackson, so a cached copy written with it reads back without a "success" field.
     */
    @JsonIgnore
    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    public static ObjectMapper getGlobalMapper() {
        return GLOBAL_MAPPER;
    }

    /**
     * Returns null when the object cannot be written.
     */
    public static String ObjectToJSONString(Object object) {
        try {
            return GLOBAL_MAPPER.writeValueAsString(object);
        } catch (Exception e) {
            // The error is only printed, so callers must check for null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for null, empty or malformed JSON.
     */
    public static <X> X ObjectFromJSONString(String json, Class<X> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GLOBAL_MAPPER.readValue(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
