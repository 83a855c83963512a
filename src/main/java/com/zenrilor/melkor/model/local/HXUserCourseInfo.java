/*
 * Holds a Course together with a bought flag, read and written through getters and setters.
 */
package com.zenrilor.melkor.model.local;

import com.zenrilor.melkor.model.Course;

public class HXUserCourseInfo {

    private Course course;

    /**
     * Defaults to true; only the two-argument constructor or setBuyCourse can make it false.
     */
    private boolean isBuyCourse = true;

    public HXUserCourseInfo() {
    }

    public HXUserCourseInfo(Course course, boolean isBuyCourse) {
        this.course = course;
        this.isBuyCourse = isBuyCourse;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public boolean getBuyCourse() {
        return isBuyCourse;
    }

    public void setBuyCourse(boolean buyCourse) {
        isBuyCourse = buyCourse;
    }

    @Override
    public String toString() {
        // The printed label is UserCourseInfo, without the HX prefix of the class name.
        return "UserCourseInfo{" +
                "course=" + course +
                ", isBuyCourse=" + isBuyCourse +
                '}';
    }
}
