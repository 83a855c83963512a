// Stand-in for the WeChat Open SDK (not on Maven Central): makes the app's line to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;


/**
 * WeChat is played here: it is always installed, it grants every sign-in (a code naming the one test
 * identity, "code-1000001"), and it leaves every payment unpaid (cancelled) unless a test has
 * called setPaidForTests(true). Its answer comes back, like WeChat's, by starting the app's
 * wxapi.WXEntryActivity (sign-in) or wxapi.WXPayEntryActivity (pay), which hand the intent to
 * handleIntent.
 */
public class WXAPIFactory {

    private static final String EXTRA_TYPE = "wxapi_resp_type";
    private static final String EXTRA_ERR_CODE = "wxapi_resp_err_code";
    private static final String EXTRA_CODE = "wxapi_resp_code";

    private static volatile boolean paidForTests;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context);
    }

    /** For tests only: true makes WeChat pay succeed. */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    private static class WXApi implements IWXAPI {

        private Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            String entry;
            Intent answer = new Intent();
            answer.putExtra(EXTRA_TYPE, req.getType());
            if (req instanceof SendAuth.Req) {
                entry = ".wxapi.WXEntryActivity";
                answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                answer.putExtra(EXTRA_CODE, "code-1000001");
            } else if (req instanceof PayReq) {
                entry = ".wxapi.WXPayEntryActivity";
                answer.putExtra(EXTRA_ERR_CODE, paidForTests ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
            } else {
                return false;
            }
            answer.setClassName(context.getPackageName(), context.getPackageName() + entry);
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(answer);
            return true;
        }

        /** Gives an answer carried by the intent to the handler; false when the intent has none. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            BaseResp resp;
            // Only sign-in and pay answers are read, and onReq is never called; the real SDK hands
            // requests from WeChat to onReq.
            switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
                case 1:
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_CODE);
                    resp = auth;
                    break;
                case 5:
                    resp = new PayResp();
                    break;
                default:
                    return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            handler.onResp(resp);
            return true;
        }

        @Override
        public void detach() {
            context = null;
        }
    }
}
