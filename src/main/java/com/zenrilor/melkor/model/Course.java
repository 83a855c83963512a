/*
 * Describes one course as embedded in the course payloads such as COURSE_list and the
 * COURSE_CUSTOM classes: an id, a name, two prices, a refer_type with refer_id pair and an in_use
 * int. It has no Response of its own and is filled by Jackson through the setters.
 */
package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

@JsonAutoDetect
public class Course {

    /**
     * Prices are kept as strings, so the payload's text passes through without parsing or
     * rounding; any arithmetic needs an explicit conversion first.
     */
    private String original_price;
    /**
     * Ints read 0 when absent, while the string fields read null.
     */
    private int course_id;
    private String refer_type;
    private int refer_id;
    private String course_name;
    private String course_price;
    private int in_use;

    @Override
    public String toString() {
        return "Course{" +
                "original_price='" + original_price + '\'' +
                ", course_id=" + course_id +
                ", refer_type='" + refer_type + '\'' +
                ", refer_id=" + refer_id +
                ", course_name='" + course_name + '\'' +
                ", course_price='" + course_price + '\'' +
                ", in_use=" + in_use +
                '}';
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setRefer_type(String refer_type) {
        this.refer_type = refer_type;
    }

    public void setRefer_id(int refer_id) {
        this.refer_id = refer_id;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setCourse_price(String course_price) {
        this.course_price = course_price;
    }

    public void setIn_use(int in_use) {
        this.in_use = in_use;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getRefer_type() {
        return refer_type;
    }

    public int getRefer_id() {
        return refer_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_price() {
        return course_price;
    }

    public int getIn_use() {
        return in_use;
    }
}
