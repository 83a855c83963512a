/*
 * Password-reset variant of the code flow: it asks for reset codes, submits the code together with
 * the new password, and gives each input step its own title.
 */
package com.zenrilor.melkor.ui.account.code;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.MelkorCustomTitleActivity;
import com.zenrilor.orc.CommonConstant;
import com.zenrilor.orc.john.model.MOBILE_use_mobile_code;
import com.zenrilor.orc.john.network.MOBILE_send_mobile_code_Request;
import com.zenrilor.orc.john.network.MOBILE_use_mobile_code_Request;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.retrofitspice.UiTaskListener;
import com.zenrilor.orc.util.Cxt;
import com.zenrilor.orc.util.generic.Callback;

public class ResetPwdAction implements CodeAction {

    /**
     * The same value goes into the code request and into the use-code request below, so both calls
     * name the same next step.
     */
    public static final String MOBILE_CODE_NEXT = MOBILE_send_mobile_code_Request.NEXT_reset_password;

    @Override
    public String mobileCodeNext() {
        return MOBILE_CODE_NEXT;
    }

    @Override
    public int getRequestCode() {
        return CommonConstant.ActivityRequest.RESET_PASSWORD;
    }

    @Override
    public void requestUseCode(MelkorCustomTitleActivity activity, final String phoneNo, String pwd, String salt, String code,
            final Callback<BaseResponse> successCallback) {
        //发送修改密码请求
        activity.getJohnSpiceMgr().execute(new MOBILE_use_mobile_code_Request(
                        salt, pwd, phoneNo, code, MOBILE_CODE_NEXT),
                new UiTaskListener<MOBILE_use_mobile_code.Response>(activity, activity) {
                    @Override
                    protected void onResponseCorrect(MOBILE_use_mobile_code.Response response) {
                        // Runs only from the listener's correct-response hook; other outcomes
                        // never reach successCallback.
                        successCallback.onCallback(response);
                    }
                }
        );
    }

    @Override
    public String getTitle(int inputAction) {
        // Starts empty, so any step number other than the three constants returns an empty title.
        String title = "";
        switch (inputAction) {
            case ACTION_INPUT_PHONE:
                title = Cxt.getStr(R.string.input_phone_no);
                break;
            case ACTION_INPUT_CODE:
                title = Cxt.getStr(R.string.receive_code);
                break;
            case ACTION_INPUT_PASSWORD:
                title = Cxt.getStr(R.string.input_pwd);
                break;
        }
        return title;
    }
}
