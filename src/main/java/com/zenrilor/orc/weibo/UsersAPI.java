/*
 * Fetches a Weibo user's public profile from the users/show endpoint. Each call to show starts a
 * new thread, which builds the query from the uid and the stored token and reads the body through
 * get. The thread then posts either that body or a WeiboException to GlobalUIHandler, which calls
 * the listener. get accepts only an HTTP 200 answer and turns any other status into an exception
 * that carries the code.
 */
package com.zenrilor.orc.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.zenrilor.orc.util.GlobalUIHandler;
import com.zenrilor.orc.util.IOUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Weibo open API, users part. Requests run on a background thread; the listener is called on the
 * main thread.
 */
public class UsersAPI {

    private static final String URL_USERS_SHOW = "https://api.weibo.com/2/users/show.json";

    /**
     * The token string is read on each show call, not at construction.
     */
    private final Oauth2AccessToken accessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Fetches the user's public profile; onComplete gets the JSON body.
     */
    public void show(final long uid, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // For example, uid 42 gives users/show.json?uid=42&access_token= followed by
                    // the encoded token. Only the token needs encoding, because a long prints as
                    // digits.
                    final String body = get(URL_USERS_SHOW + "?uid=" + uid
                            + "&access_token=" + URLEncoder.encode(accessToken.getToken(), "UTF-8"));
                    GlobalUIHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(body);
                        }
                    });
                } catch (final Exception e) {
                    // Any failure reaches the listener as onWeiboException, including encoding
                    // errors, network errors and a non-200 status from get. Only the exception's
                    // message is kept.
                    GlobalUIHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onWeiboException(new WeiboException(e.getMessage()));
                        }
                    });
                }
            }
        }.start();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream is = null;
        try {
            // getResponseCode sends the request and waits for the status.
            int code = connection.getResponseCode();
            // For a 404, the message is "HTTP 404" and the error body is never read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code);
            }
            is = connection.getInputStream();
            return IOUtils.is_2_str(is, "UTF-8");
        } finally {
            // Runs whether reading succeeded or threw, so the stream is closed and the connection
            // released on both paths.
            IOUtils.close_silently(is);
            connection.disconnect();
        }
    }
}
