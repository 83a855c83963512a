/*
 * Registers the app with the WeChat SDK whenever this receiver gets a broadcast, using the app id
 * held by the WeixinConfigure singleton. The intent's contents are never read.
 */
package com.zenrilor.melkor.ui.pay.PayReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrilor.orc.weixin.WeixinConfigure;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXmelkorRegister extends BroadcastReceiver {
    private WeixinConfigure weixinConfigure = WeixinConfigure.getINSTANCE();
    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context,null);
        api.registerApp(weixinConfigure.getAppid());
    }
}
