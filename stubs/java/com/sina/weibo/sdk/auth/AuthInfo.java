// Stand-in for the Sina Weibo SDK (not on Maven Central): the app's Weibo registration.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** Only the app key matters here: the granted token names it. There is no web page to redirect to. */
public class AuthInfo {

    public final String appKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }
}
