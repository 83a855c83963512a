/*
 * Mutable process-wide statics: the current course and an order number, starting empty.
 */
package com.zenrilor.melkor;

import com.zenrilor.melkor.model.Course;

/**
 * @关于此页面的描述：--变量配置--
 */
public class Vars {
    public  static  Course CourseInfo;
    public static String OrderSN="";
}
