package com.zenrilor.melkor;

import com.zenrilor.melkor.model.Course;

/**
 * @关于此页面的描述：--变量配置--
 */
public class Vars {
    /**
     * Global mutable state shared by every caller, with no synchronisation.
     */
    public  static  Course CourseInfo;
    /**
     * Starts empty, not null.
     */
    public static String OrderSN="";
}
