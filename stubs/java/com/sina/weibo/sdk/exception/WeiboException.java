// Stand-in for the Sina Weibo SDK (not on Maven Central): a failed Weibo call.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
