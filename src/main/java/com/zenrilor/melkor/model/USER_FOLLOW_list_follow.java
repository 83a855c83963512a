/*
 * One page of a follow list: paging counters, a page_time string and the UserFans entries for that
 * page. Response binds BaseResponse to this type so the paged reply can be requested directly.
 * Nothing here relates page_no to record_total_page, so any check for further pages has to compare
 * them outside this class.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

import java.util.ArrayList;

@JsonAutoDetect
public class USER_FOLLOW_list_follow {
    private String page_time = "";
    private int page_no;
    private int record_total_page;
    private int record_total_size;
    /**
     * Starts empty, so a reply without a list still gives an iterable list, though setList can
     * replace it with null. getList returns this same list, so changes a caller makes show up
     * here.
     */
    private ArrayList<UserFans> list = new ArrayList<UserFans>();

    public static class Response extends BaseResponse<USER_FOLLOW_list_follow> {
    }

    public String getPage_time() {
        return page_time;
    }

    public void setPage_time(String page_time) {
        this.page_time = page_time;
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public int getRecord_total_page() {
        return record_total_page;
    }

    public void setRecord_total_page(int record_total_page) {
        this.record_total_page = record_total_page;
    }

    public int getRecord_total_size() {
        return record_total_size;
    }

    public void setRecord_total_size(int record_total_size) {
        this.record_total_size = record_total_size;
    }

    public ArrayList<UserFans> getList() {
        return list;
    }

    public void setList(ArrayList<UserFans> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "USER_FOLLOW_list_follow{" +
                "page_time='" + page_time + '\'' +
                ", page_no=" + page_no +
                ", record_total_page=" + record_total_page +
                ", record_total_size=" + record_total_size +
                ", list=" + list +
                '}';
    }
}
