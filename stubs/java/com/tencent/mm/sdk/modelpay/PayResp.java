// Stand-in for the WeChat Open SDK (not on Maven Central): the result of a WeChat pay order.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return 5;
    }
}
