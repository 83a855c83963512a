/*
 * Registration variant of the code flow: it asks for codes meant for phone registration and
 * submits the entered code in a register request.
 */
package com.zenrilor.melkor.ui.account.code;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.MelkorCustomTitleActivity;
import com.zenrilor.orc.CommonConstant;
import com.zenrilor.orc.john.model.ACCOUNT_register_with_phone_no;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.john.network.ACCOUNT_register_with_phone_no_Request;
import com.zenrilor.orc.john.network.MOBILE_send_mobile_code_Request;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.retrofitspice.UiTaskListener;
import com.zenrilor.orc.util.Cxt;
import com.zenrilor.orc.util.generic.Callback;

public class RegisterAction implements CodeAction {

    @Override
    public String mobileCodeNext() {
        return MOBILE_send_mobile_code_Request.NEXT_register_with_phone_no;
    }

    @Override
    public int getRequestCode() {
        return CommonConstant.ActivityRequest.REGISTER;
    }

    /**
     * The nickname is the default prefix plus the last four characters of the phone number, so
     * "12345678" gives the prefix plus "5678"; a number of four characters or fewer is used whole.
     * pwd, salt and code go into the request unchanged.
     */
    @Override
    public void requestUseCode(MelkorCustomTitleActivity activity, final String phoneNo, String pwd, String salt, String code,
            final Callback<BaseResponse> successCallback) {
        //使用默认的初始化Nickname
        String nickname = activity.getString(R.string.nick_name_default_prefix) +
                (phoneNo.length() > 4 ? phoneNo.substring(phoneNo.length() - 4) : phoneNo);
        //发送注册请求
        activity.getJohnSpiceMgr().execute(new ACCOUNT_register_with_phone_no_Request(
                        nickname, salt, pwd, phoneNo, code),
                new UiTaskListener<ACCOUNT_register_with_phone_no.Response>(activity, activity) {
                    @Override
                    protected void onResponseCorrect(ACCOUNT_register_with_phone_no.Response response) {
                        //模型层保存登录信息
                        ACCOUNT_register_with_phone_no loginResult = response.getData();
                        // The login info is stored on the shared user before the callback runs, so
                        // the callback already sees the new account as logged in.
                        JohnUser.getSharedUser().setLoginInfo(loginResult);
                        successCallback.onCallback(response);
                    }
                }
        );
    }

    @Override
    public String getTitle(int inputAction) {
        // Every input step shows the same register title, and inputAction is not used.
        return Cxt.getStr(R.string.register);
    }
}
