/*
 * Collects shared string keys and integer codes for the chat code: account and list-item
 * identifiers, call attribute names, and a message extension scheme. In that scheme,
 * kHXMessageExtType holds one of the int codes 0 to 4, and the kHXMessageExtKey strings name the
 * extra attributes for each kind of message. Every string's literal equals its constant's name,
 * except the first five, which use lower-case underscore literals.
 */
package com.zenrilor.hxchat;

public class Constant {

    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

//    环信扩展字段
    public static final String kHXMessageExtType = "kHXMessageExtType";//扩展字段

    /**
     * The type codes run consecutively from 0 to 4, so a stored type value outside that range
     * matches none of these constants.
     */
    public static final int kHXMessageExtTypeNone = 0;//普通文本消息
    public static final int kHXMessageExtTypeSystem = 1;//系统消息
    public static final int kHXMessageExtTypeArticle = 2;//推文
    public static final int kHXMessageExtTypeCourse = 3;//课程
    public static final int kHXMessageExtTypeCourseChangeInfo = 4;//课程信息发生变更

//    以下环信扩展字段
    public static final String kHXMessageExtKeyIsPersonal = "kHXMessageExtKeyIsPersonal";//是否是私教课程
    /**
     * Some keys here and in the change-info block share a meaning, for example
     * kHXMessageExtKeyPromoterUserID and kHXMessageExtKeyCourseChangInfoPromoterUserID. They are
     * still distinct strings, so the same fact is stored under different names depending on which
     * block is used.
     */
    public static final String kHXMessageExtKeyReferID = "kHXMessageExtKeyReferID";//跳转识别id
    public static final String kHXMessageExtKeyReferType = "kHXMessageExtKeyReferType";//跳转页面类型
    public static final String kHXMessageExtKeySystemId = "kHXMessageExtKeySystemId";//系统消息id
    public static final String kHXMessageExtKeyArticleText = "kHXMessageExtKeyArticleText";//推文文本
    public static final String kHXMessageExtKeyArticleImageURL = "kHXMessageExtKeyArticleImageURL";//推文图片
    public static final String kHXMessageExtKeyArticleID = "kHXMessageExtKeyArticleID";//推文跳转ID
    public static final String kHXMessageExtKeyOutSN = "kHXMessageExtKeyOutSN";//优惠券外部编号
    public static final String kHXMessageExtKeyCourseteamName = "kHXMessageExtKeyCourseteamName";//课程名称
    public static final String kHXMessageExtKeyCourseText = "kHXMessageExtKeyCourseText";//课程文本简介
    public static final String kHXMessageExtKeyCoursePrice = "kHXMessageExtKeyCoursePrice";//课程价格
    public static final String kHXMessageExtKeyCourseTime = "kHXMessageExtKeyCourseTime";//课程总时间
    public static final String kHXMessageExtKeyCourseImageURL = "kHXMessageExtKeyCourseImageURL";//课程图片
    public static final String kHXMessageExtKeyCourseID = "kHXMessageExtKeyCourseID";//课程ID
    public static final String kHXMessageExtKeyPromoterUserID = "kHXMessageExtKeyPromoterUserID";//销售ID
    public static final String kHXMessageExtKeyTeacherID = "kHXMessageExtKeyTeacherID";//老师ID
    public static final String kHXMessageExtKeyOrderType = "kHXMessageExtKeyOrderType";//课程类型

//    变更信息相关字段
    public static final String kHXMessageExtKeyCourseChangInfoName = "kHXMessageExtKeyCourseChangInfoName";//班级名称
    public static final String kHXMessageExtKeyCourseChangInfoTime = "kHXMessageExtKeyCourseChangInfoTime";//上课时间
    public static final String kHXMessageExtKeyCourseChangInfoRemark = "kHXMessageExtKeyCourseChangInfoRemark";//地点
    public static final String kHXMessageExtKeyCourseChangInfoType = "kHXMessageExtKeyCourseChangInfoType";//变更类型
    public static final String kHXMessageExtKeyCourseChangInfoPromoterUserID = "kHXMessageExtKeyCourseChangInfoPromoterUserID";//销售ID
    public static final String kHXMessageExtKeyCourseChangInfoTeacherID = "kHXMessageExtKeyCourseChangInfoTeacherID";//老师ID
    public static final String kHXMessageExtKeyCourseChangInfoPrice = "kHXMessageExtKeyCourseChangInfoPrice";//课程单价
    public static final String kHXMessageExtKeyCourseChangInfoIsPersonal = "kHXMessageExtKeyCourseChangInfoIsPersonal";//是否是私教课程
    public static final String kHXMessageExtKeyCourseChangInfoReferID = "kHXMessageExtKeyCourseChangInfoReferID";//跳转识别id
    public static final String kHXMessageExtKeyCourseChangInfoReferType = "kHXMessageExtKeyCourseChangInfoReferType";//跳转页面类型
    /**
     * This key's prefix is kHN rather than kHX, and its literal keeps that spelling, so lookups
     * must use this constant rather than a retyped kHX form.
     */
    public static final String kHNMessageExtpuaHomeAppVersion = "kHNMessageExtpuaHomeAppVersion";
    /**
     * Unlike the string keys above, this is an int value rather than a field name.
     */
    public static final int kHXMessageVersion = 10086;



}
