/*
 * Holds one page of timeline feeds with next_start_key and prev_start_key, an is_end_full int and
 * a list of Feed items, filled by Jackson through the setters and bound by Response as the
 * BaseResponse payload.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

import java.util.ArrayList;

@JsonAutoDetect
public class FEED_TIMELINE_fetch_old{

    /**
     * Keys are longs, so values past the int range round-trip intact; absent keys read 0.
     */
    private long next_start_key;
    private long prev_start_key;
    private int is_end_full;
    /**
     * Starts empty, so a page without a list key gives an empty list rather than null.
     */
    private ArrayList<Feed> list = new ArrayList<>();

    public long getNext_start_key() {
        return next_start_key;
    }

    public void setNext_start_key(long next_start_key) {
        this.next_start_key = next_start_key;
    }

    public long getPrev_start_key() {
        return prev_start_key;
    }

    public void setPrev_start_key(long prev_start_key) {
        this.prev_start_key = prev_start_key;
    }

    public int getIs_end_full() {
        return is_end_full;
    }

    public void setIs_end_full(int is_end_full) {
        this.is_end_full = is_end_full;
    }

    public ArrayList<Feed> getList() {
        return list;
    }

    public void setList(ArrayList<Feed> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "FEED_TIMELINE_fetch_old{" +
                "next_start_key=" + next_start_key +
                ", prev_start_key=" + prev_start_key +
                ", is_end_full=" + is_end_full +
                ", list=" + list +
                '}';
    }

    public static class Response extends BaseResponse<FEED_TIMELINE_fetch_old> {
    }
}
