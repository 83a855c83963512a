/*
 * Holds one course record as thirteen text fields, all filled together by the only constructor and
 * then read or replaced one at a time through matching getters and setters. Nothing is parsed,
 * validated or derived: IDs, price, time and flag-like values such as IsPersonal all stay strings
 * exactly as given. toString gives a one-line view of the record for logging. The object carries
 * no other state and has no call order beyond constructing it first.
 */
package com.zenrilor.hxchat.domain;

public class HXCourse {

    /**
     * The only field that toString leaves out, so a logged course never shows its ID; it can still
     * be read and replaced through its getter and setter.
     */
    private String CourseID;
    private String CourseImageURL;
    private String CourseText;
    private String CourseteamName;

    /**
     * Price and time are kept as text, so any arithmetic, comparison or date handling needs the
     * caller to parse them first.
     */
    private String CoursePrice;
    private String CourseTime;
    private String TeacherID;

    private String ReferType;
    private String ReferID;
    private String IsPersonal;
    private String OutSN;
    private String OrderType;

    private String  PromoterUserID;

    /**
     * Arguments map to fields in declaration order, courseId first and promoterUserID last. There
     * is no no-argument constructor, so callers must pass all thirteen values, using null for any
     * they lack. Values are stored as given, without trimming or checks.
     */
    public HXCourse(String courseId, String courseImageURL, String courseText, String courseteamName, String coursePrice, String courseTime, String teacherID, String referType, String referID, String isPersonal, String outSN, String orderType, String promoterUserID) {
        CourseID = courseId;
        CourseImageURL = courseImageURL;
        CourseText = courseText;
        CourseteamName = courseteamName;
        CoursePrice = coursePrice;
        CourseTime = courseTime;
        TeacherID = teacherID;
        ReferType = referType;
        ReferID = referID;
        IsPersonal = isPersonal;
        OutSN = outSN;
        OrderType = orderType;
        PromoterUserID = promoterUserID;
    }

    @Override
    public String toString() {
        // TeacherID, ReferID, IsPersonal and PromoterUserID print without quotes, while the other
        // fields are wrapped in single quotes. A null field prints as the word null, for example
        // ReferID=null.
        return "HXCourse{" +
                "CourseImageURL='" + CourseImageURL + '\'' +
                ", CourseText='" + CourseText + '\'' +
                ", CourseteamName='" + CourseteamName + '\'' +
                ", CoursePrice='" + CoursePrice + '\'' +
                ", CourseTime='" + CourseTime + '\'' +
                ", TeacherID=" + TeacherID +
                ", ReferType='" + ReferType + '\'' +
                ", ReferID=" + ReferID +
                ", IsPersonal=" + IsPersonal +
                ", OutSN='" + OutSN + '\'' +
                ", OrderType='" + OrderType + '\'' +
                ", PromoterUserID=" + PromoterUserID +
                '}';
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
    }

    public String getCourseImageURL() {
        return CourseImageURL;
    }

    public void setCourseImageURL(String courseImageURL) {
        CourseImageURL = courseImageURL;
    }

    public String getCourseText() {
        return CourseText;
    }

    public void setCourseText(String courseText) {
        CourseText = courseText;
    }

    public String getCourseteamName() {
        return CourseteamName;
    }

    public void setCourseteamName(String courseteamName) {
        CourseteamName = courseteamName;
    }

    public String getCoursePrice() {
        return CoursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        CoursePrice = coursePrice;
    }

    public String getCourseTime() {
        return CourseTime;
    }

    public void setCourseTime(String courseTime) {
        CourseTime = courseTime;
    }

    public String getTeacherID() {
        return TeacherID;
    }

    public void setTeacherID(String teacherID) {
        TeacherID = teacherID;
    }

    public String getReferType() {
        return ReferType;
    }

    public void setReferType(String referType) {
        ReferType = referType;
    }

    public String getReferID() {
        return ReferID;
    }

    public void setReferID(String referID) {
        ReferID = referID;
    }

    public String getIsPersonal() {
        return IsPersonal;
    }

    public void setIsPersonal(String isPersonal) {
        IsPersonal = isPersonal;
    }

    public String getOutSN() {
        return OutSN;
    }

    public void setOutSN(String outSN) {
        OutSN = outSN;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public String getPromoterUserID() {
        return PromoterUserID;
    }

    public void setPromoterUserID(String promoterUserID) {
        PromoterUserID = promoterUserID;
    }
}
