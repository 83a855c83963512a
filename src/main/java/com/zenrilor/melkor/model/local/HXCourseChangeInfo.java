/*
 * Pairs an HXCourseChange record with a flag for whether the course is bought, as a plain holder
 * with getters, setters and a toString that prints both values.
 */
package com.zenrilor.melkor.model.local;

import com.zenrilor.hxchat.domain.HXCourseChange;

public class HXCourseChangeInfo {

    private HXCourseChange courseChangeInfo;

    /**
     * Starts true, so an instance made with the no-argument constructor reports the course as
     * bought until setBuyCourse(false) is called.
     */
    private boolean BuyCourse = true;

    public HXCourseChangeInfo() {
    }

    public HXCourseChangeInfo(HXCourseChange courseChangeInfo, boolean buyCourse) {
        this.courseChangeInfo = courseChangeInfo;
        BuyCourse = buyCourse;
    }

    @Override
    public String toString() {
        return "HXCourseChangeInfo{" +
                "courseChangeInfo=" + courseChangeInfo +
                ", BuyCourse=" + BuyCourse +
                '}';
    }

    public HXCourseChange getCourseChangeInfo() {
        return courseChangeInfo;
    }

    public void setCourseChangeInfo(HXCourseChange courseChangeInfo) {
        this.courseChangeInfo = courseChangeInfo;
    }

    public boolean getBuyCourse() {
        return BuyCourse;
    }

    public void setBuyCourse(boolean buyCourse) {
        BuyCourse = buyCourse;
    }
}
