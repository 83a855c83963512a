/*
 * Describes one purpose of the phone verification-code flow: what to send when a code is
 * requested, which request code and titles to use, and how the entered code is finally submitted.
 */
package com.zenrilor.melkor.ui.account.code;

import com.zenrilor.melkor.ui.view.MelkorCustomTitleActivity;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.generic.Callback;

/**
 * 输入验证码用于不同的目的的时候，会有不同的动作
 */
public interface CodeAction {

    /**
     * Step numbers given to getTitle to pick the title for each input screen.
     */
    static final int ACTION_INPUT_PHONE = 1;    //输入手机号
    static final int ACTION_INPUT_CODE  = 2;    //输入验证码
    static final int ACTION_INPUT_PASSWORD = 3; //输入密码

    String mobileCodeNext();    //请求验证码的时候传的参数，表示下一步干什么
    int getRequestCode();   //启动Activity时用的请求码
    String getTitle(int inputAction);   //不同输入步骤显示的标题
    void requestUseCode(MelkorCustomTitleActivity activity, String phoneNo, String pwd, String salt, String code,
        Callback<BaseResponse> successCallback); //使用验证码

}
