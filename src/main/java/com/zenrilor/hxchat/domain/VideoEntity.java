/*
 * Plain holder of one video's numeric ID, size and duration, plus its file path and title.
 */
package com.zenrilor.hxchat.domain;

public class VideoEntity {

    public int ID,size,duration;
    public String filePath,title;
}
