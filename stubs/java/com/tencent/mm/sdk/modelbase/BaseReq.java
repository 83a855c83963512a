// Stand-in for the WeChat Open SDK (not on Maven Central): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** The kind of request: 1 sign-in, 5 pay. */
    public abstract int getType();
}
