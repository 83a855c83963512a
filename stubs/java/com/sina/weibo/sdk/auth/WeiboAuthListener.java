// Stand-in for the Sina Weibo SDK (not on Maven Central): the outcome of a Weibo sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    /** The bundle holds "uid", "access_token" and "expires_in" (seconds, as text). */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
