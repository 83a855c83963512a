// Stand-in for the Sina Weibo SDK (not on Maven Central): sign-in through the Weibo app.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * The Weibo app is played here: it is always installed and grants every sign-in to the test
 * identity uid 1000001. As from the Weibo app, the grant comes back later on the main thread, through
 * authorizeCallBack, which the app also calls from onActivityResult.
 */
public class SsoHandler {

    private static final int REQUEST_CODE = 32973;
    private static final String TEST_UID = "1000001";
    private static final String TOKEN_LIFETIME_SECONDS = "2592000";

    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public boolean isWeiboAppInstalled() {
        return true;
    }

    public void authorizeClientSso(WeiboAuthListener listener) {
        this.listener = listener;
        final Intent grant = new Intent();
        grant.putExtra("uid", TEST_UID);
        grant.putExtra("access_token", "token-" + authInfo.appKey + "-" + TEST_UID);
        grant.putExtra("expires_in", TOKEN_LIFETIME_SECONDS);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                authorizeCallBack(REQUEST_CODE, Activity.RESULT_OK, grant);
            }
        });
    }

    /** Hands a sign-in answer to the waiting listener; results of other requests are left alone. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        WeiboAuthListener waiting = listener;
        listener = null;
        // Any other result counts as a cancel; the Weibo SDK can report errors through
        // onWeiboException, which this stub never calls.
        if (resultCode == Activity.RESULT_OK) {
            waiting.onComplete(data.getExtras());
        } else {
            waiting.onCancel();
        }
    }
}
