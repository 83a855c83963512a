// Stand-in for the Sina Weibo SDK (not on Maven Central): a Weibo access token.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private final String uid;
    private final String token;
    private final long expiresTime;

    private Oauth2AccessToken(String uid, String token, long expiresTime) {
        this.uid = uid;
        this.token = token;
        this.expiresTime = expiresTime;
    }

    /** Reads "uid", "access_token" and "expires_in" (seconds from now, as text) from a sign-in answer. */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        String expiresIn = bundle.getString("expires_in");
        long expiresTime = TextUtils.isEmpty(expiresIn) ? 0
                : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        return new Oauth2AccessToken(bundle.getString("uid"), bundle.getString("access_token"), expiresTime);
    }

    /** True when there is a token and it has not expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
