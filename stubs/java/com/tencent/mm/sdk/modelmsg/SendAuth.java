// Stand-in for the WeChat Open SDK (not on Maven Central): sign-in with WeChat.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static class Req extends BaseReq {

        public String scope;

        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }

    /** Carries the code the app trades for an access token. */
    public static class Resp extends BaseResp {

        public String code;

        @Override
        public int getType() {
            return 1;
        }
    }
}
