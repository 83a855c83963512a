package com.zenrilor.orc.weibo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields of a Weibo user profile (users/show) that the login needs.
 */
public class WeiboUser {

    public String name;
    public String avatar_large;

    /**
     * Null for malformed JSON or an answer without a user name (e.g. a Weibo error answer).
     */
    public static WeiboUser parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            // Checked first because getString throws on a missing key; a Weibo error answer has no
            // name.
            if (!object.has("name")) {
                return null;
            }
            WeiboUser user = new WeiboUser();
            user.name = object.getString("name");
            // A missing avatar becomes an empty string, never null.
            user.avatar_large = object.optString("avatar_large", "");
            return user;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
