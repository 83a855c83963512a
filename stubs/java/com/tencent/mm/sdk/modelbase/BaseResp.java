// Stand-in for the WeChat Open SDK (not on Maven Central): WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    /** The kind of request answered: 1 sign-in, 5 pay. */
    public abstract int getType();
}
