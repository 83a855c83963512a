/*
 * Handles the intent WeChat sends back to the app. It builds an API object for the configured app
 * id, lets it dispatch the intent to onReq or onResp, and finishes straight away. Only a
 * successful auth answer leaves a trace: its code goes out as a local broadcast under
 * WEIXIN_LOGIN_SUCCESS_EXTRA_CODE. Requests and all other answers are dropped.
 */
package com.zenrilor.melkor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenrilor.orc.CommonConstant;
import com.zenrilor.orc.weixin.WeixinConfigure;

/**
 * WeChat hands its sign-in answer to this activity; a granted code is passed on to WeixinLoginMode by broadcast.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, WeixinConfigure.getINSTANCE().getAppid());
        api.handleIntent(getIntent(), this);
        // The activity finishes in onCreate so that nothing stays on screen.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled, denied or non-auth answer sends no broadcast, so listeners hear only about
        // granted codes.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(CommonConstant.Action.WEIXIN_LOGIN_SUCCESS);
            intent.putExtra(CommonConstant.Action.WEIXIN_LOGIN_SUCCESS_EXTRA_CODE, ((SendAuth.Resp) resp).code);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
