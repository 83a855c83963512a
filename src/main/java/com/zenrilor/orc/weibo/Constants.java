/*
 * Static authorization settings: an app key, a redirect address, a comma-separated permission
 * scope built by concatenating strings, and a fixed state string.
 */
package com.zenrilor.orc.weibo;

public interface Constants {


    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "http://www.redirect.example";
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";
    public static final String STATE = "aman_weibo_android";


}
