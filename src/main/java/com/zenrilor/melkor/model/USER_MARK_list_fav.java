/*
 * One page of favourited feeds, with the page number, the total record count and the total page
 * count alongside the Feed entries. Response fixes BaseResponse's type argument to this class.
 * Unlike the follow-list page, there is no page_time field to pass back.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

import java.util.ArrayList;

@JsonAutoDetect
public class USER_MARK_list_fav  {
    private int page_no;
    private int record_total_size;
    private int record_total_page;
    /**
     * Initialised empty, so an unset list reads as zero entries; getList hands back the stored
     * list itself, not a copy, and setList accepts null.
     */
    private ArrayList<Feed> list = new ArrayList<Feed>();

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public int getRecord_total_size() {
        return record_total_size;
    }

    public void setRecord_total_size(int record_total_size) {
        this.record_total_size = record_total_size;
    }

    public int getRecord_total_page() {
        return record_total_page;
    }

    public void setRecord_total_page(int record_total_page) {
        this.record_total_page = record_total_page;
    }

    public ArrayList<Feed> getList() {
        return list;
    }

    public void setList(ArrayList<Feed> list) {
        this.list = list;

    }

    public static class Response extends BaseResponse<USER_MARK_list_fav> {
    }

    @Override
    public String toString() {
        return "USER_MARK_list_fav{" +
                "page_no=" + page_no +
                ", record_total_size=" + record_total_size +
                ", record_total_page=" + record_total_page +
                ", list=" + list +
                '}';
    }
}
