/*
 * Carries the details of one course change as eleven strings, each stored as given with no parsing
 * or validation. It can be built empty and filled field by field through the setters, or filled in
 * one call through the full constructor. Several field names echo those in HXCourse (refer ID and
 * type, teacher, price, course ID, personal flag, promoter), but neither class refers to the
 * other, and nothing here copies values between them. toString gives a one-line view for logs.
 */
package com.zenrilor.hxchat.domain;

public class HXCourseChange {

    private String ChangInfoReferID;
    private String ChangInfoName;
    private String ChangInfoTime;
    private String ChangInfoRemark;

    private String ChangInfoTeacherID;
    /**
     * Price and type, like time, are plain text here, so callers must parse them before doing any
     * arithmetic or comparison.
     */
    private String ChangInfoPrice;
    private String ChangInfoType;
    private String ChangInfoCourseID;

    private String ChangInfoIsPersonal;
    private String ChangInfoReferType;
    private String ChangInfoPromoterUserID;

    /**
     * Leaves every field null until the setters fill it, so a partly set object is possible and
     * readers should expect null from any getter.
     */
    public HXCourseChange() {

    }

    /**
     * Parameters follow field declaration order, from changInfoReferID to changInfoPromoterUserID.
     * Because all eleven are strings, swapped arguments still compile, so call sites must keep
     * this exact order.
     */
    public HXCourseChange(String changInfoReferID, String changInfoName, String changInfoTime, String changInfoRemark, String changInfoTeacherID, String changInfoPrice, String changInfoType, String changInfoCourseID, String changInfoIsPersonal, String changInfoReferType, String changInfoPromoterUserID) {
        ChangInfoReferID = changInfoReferID;
        ChangInfoName = changInfoName;
        ChangInfoTime = changInfoTime;
        ChangInfoRemark = changInfoRemark;
        ChangInfoTeacherID = changInfoTeacherID;
        ChangInfoPrice = changInfoPrice;
        ChangInfoType = changInfoType;
        ChangInfoCourseID = changInfoCourseID;
        ChangInfoIsPersonal = changInfoIsPersonal;
        ChangInfoReferType = changInfoReferType;
        ChangInfoPromoterUserID = changInfoPromoterUserID;
    }

    @Override
    public String toString() {
        // Output starts with the label HXBuyCourseInfo rather than this class's name, so logs must
        // be searched by that label. Unlike HXCourse.toString, every value, the course ID
        // included, is wrapped in single quotes, and a null field shows as 'null'.
        return "HXBuyCourseInfo{" +
                "ChangInfoReferID='" + ChangInfoReferID + '\'' +
                ", ChangInfoName='" + ChangInfoName + '\'' +
                ", ChangInfoTime='" + ChangInfoTime + '\'' +
                ", ChangInfoRemark='" + ChangInfoRemark + '\'' +
                ", ChangInfoTeacherID='" + ChangInfoTeacherID + '\'' +
                ", ChangInfoPrice='" + ChangInfoPrice + '\'' +
                ", ChangInfoType='" + ChangInfoType + '\'' +
                ", ChangInfoCourseID='" + ChangInfoCourseID + '\'' +
                ", ChangInfoIsPersonal='" + ChangInfoIsPersonal + '\'' +
                ", ChangInfoReferType='" + ChangInfoReferType + '\'' +
                ", ChangInfoPromoterUserID='" + ChangInfoPromoterUserID + '\'' +
                '}';
    }

    public String getChangInfoReferID() {
        return ChangInfoReferID;
    }

    public void setChangInfoReferID(String changInfoReferID) {
        ChangInfoReferID = changInfoReferID;
    }

    public String getChangInfoName() {
        return ChangInfoName;
    }

    public void setChangInfoName(String changInfoName) {
        ChangInfoName = changInfoName;
    }

    public String getChangInfoTime() {
        return ChangInfoTime;
    }

    public void setChangInfoTime(String changInfoTime) {
        ChangInfoTime = changInfoTime;
    }

    public String getChangInfoRemark() {
        return ChangInfoRemark;
    }

    public void setChangInfoRemark(String changInfoRemark) {
        ChangInfoRemark = changInfoRemark;
    }

    public String getChangInfoTeacherID() {
        return ChangInfoTeacherID;
    }

    public void setChangInfoTeacherID(String changInfoTeacherID) {
        ChangInfoTeacherID = changInfoTeacherID;
    }

    public String getChangInfoPrice() {
        return ChangInfoPrice;
    }

    public void setChangInfoPrice(String changInfoPrice) {
        ChangInfoPrice = changInfoPrice;
    }

    public String getChangInfoType() {
        return ChangInfoType;
    }

    public void setChangInfoType(String changInfoType) {
        ChangInfoType = changInfoType;
    }

    public String getChangInfoCourseID() {
        return ChangInfoCourseID;
    }

    public void setChangInfoCourseID(String changInfoCourseID) {
        ChangInfoCourseID = changInfoCourseID;
    }

    public String getChangInfoIsPersonal() {
        return ChangInfoIsPersonal;
    }

    public void setChangInfoIsPersonal(String changInfoIsPersonal) {
        ChangInfoIsPersonal = changInfoIsPersonal;
    }

    public String getChangInfoReferType() {
        return ChangInfoReferType;
    }

    public void setChangInfoReferType(String changInfoReferType) {
        ChangInfoReferType = changInfoReferType;
    }

    public String getChangInfoPromoterUserID() {
        return ChangInfoPromoterUserID;
    }

    public void setChangInfoPromoterUserID(String changInfoPromoterUserID) {
        ChangInfoPromoterUserID = changInfoPromoterUserID;
    }
}
