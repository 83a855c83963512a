/*
 * Shows the account used at the last login and lets the user log in again the same way, or go back
 * to all the login choices. On each start the last login is read as JSON from the fragment
 * arguments. Its mode decides which of the two login helpers is created, and what text, icon,
 * avatar and nickname updateView shows. A tap on the login button goes to whichever helper exists.
 * That helper reports back through the LoginOwner methods: the loading state, the activity, and
 * success, which is passed on to LoginActivity.
 */
package com.zenrilor.melkor.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.CustomFragment;
import com.zenrilor.melkor.util.UniversalImageloaderHelper;
import com.zenrilor.orc.CommonConstant;
import com.zenrilor.orc.john.account.login.LoginInfo;
import com.zenrilor.orc.john.account.login.LoginMode;
import com.zenrilor.orc.john.account.login.WeiboLoginMode;
import com.zenrilor.orc.john.account.login.WeixinLoginMode;
import com.zenrilor.orc.john.ui.LoadingToggle;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.ImageUtil;
import com.zenrilor.orc.util.JSONUtil;
import com.zenrilor.orc.util.PreferenceUtil;

/**
 * 用于显示上次登录的登录方式的时候
 */
public class LoginLastModeFragment extends CustomFragment implements LoginMode.LoginOwner {

    /**
     * Argument key whose value is the last LoginInfo as JSON; callers put it in the bundle before
     * the fragment starts, because onStart reads it.
     */
    public static final String KEY_LAST_LOGIN_INFO = "lastLoginInfo";

    @InjectView(R.id.avatar_img)    ImageView  avatar_img;
    @InjectView(R.id.login_txt)     TextView   login_txt;
    @InjectView(R.id.login_btn)     View       login_btn;
    @InjectView(R.id.name_txt)      TextView   name_txt;

    private LoginInfo info;

    private WeiboLoginMode weiboLoginMode;
    private WeixinLoginMode weixinLoginMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_fragment_login_last_mode, null, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        readArguments();
        updateView();
    }

    @Override
    public void showLoading(boolean loading) {
        super.showLoading(loading);
        // Disabling the button while loading keeps a second login from starting; getLoadingToggle
        // hands this fragment to the helpers, so they drive this method.
        login_btn.setEnabled(!loading);
    }

    @OnClick(R.id.login_other_btn)
    void onClickLoginOther() {
        // Switches back to the screen with all the login choices.
        LoginActivity.getInstance().setFragment(LoginActivity.MODE_ALL, null);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        String infoStr = bundle.getString(KEY_LAST_LOGIN_INFO);
        //读取登录方式
        try {
            info = JSONUtil.DEFAULT_JACKSON_MAPPER.readValue(infoStr, LoginInfo.class);
            // Only weibo and weixin get a helper; for any other mode both stay null and the login
            // button does nothing.
            switch (info.getLoginMode()) {
                case weibo:
                    weiboLoginMode = new WeiboLoginMode(getActivity(), this);
                    break;
                case weixin:
                    weixinLoginMode = new WeixinLoginMode(getActivity(), this);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.login_btn)
    void on_click_login_btn(View button) {
        // Weibo is checked first, and readArguments sets one helper per mode, so the order only
        // matters if both fields are set.
        if (weiboLoginMode != null) {
            weiboLoginMode.performLogin(button);
        } else if (weixinLoginMode != null) {
            weixinLoginMode.performLogin(button);
        }
    }


    private void updateView() {
        String loginBtnText = null;
        // This stays -1 only while loginBtnText stays null, so the drawable lookup below never
        // sees it.
        int loginBtnDrawableLeftResId = -1;

        switch (info.getLoginMode()) {
            case weibo:
                loginBtnText = getString(R.string.last_time_login_with, getString(R.string.weibo));
                loginBtnDrawableLeftResId = R.drawable.login_img_login_weibo;
                break;
            case weixin:
                loginBtnText = getString(R.string.last_time_login_with, getString(R.string.weixin));
                loginBtnDrawableLeftResId = R.drawable.login_img_login_wechat;
                break;
            default:
                break;
        }

        if (loginBtnText != null) {
            //show login btn text
            login_txt.setText(loginBtnText);
            //set drawable left
            Drawable drawableLeft = getResources().getDrawable(loginBtnDrawableLeftResId);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first; the other three sides are copied back so that only the left
            // icon changes.
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            Drawable[] drawables = login_txt.getCompoundDrawables();
            login_txt.setCompoundDrawables(drawableLeft, drawables[1], drawables[2], drawables[3]);
        }

        // The avatar and nickname come from saved preferences, not from the parsed LoginInfo, and
        // each view is left as it is when its value is empty.
        String avatarUrl = PreferenceUtil.get(CommonConstant.Preference.AVATAR, null);
        if (EmptyChecker.isNotEmpty(avatarUrl)) {
            ImageUtil.displayImageAsync(avatar_img, avatarUrl, UniversalImageloaderHelper.getCircleTouxiangOption());
        }
        String nickname = PreferenceUtil.get(CommonConstant.Preference.NICKNAME, null);
        if (EmptyChecker.isNotEmpty(nickname)) {
            name_txt.setText(nickname);
        }
    }


    /** 以下是登录回来的结果 **/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the weibo helper receives activity results here; the weixin helper gets none.
        if (weiboLoginMode != null) {
            weiboLoginMode.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Activity getLoginActivity() {
        return getActivity();
    }

    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        LoginActivity.getInstance().onLoginSuccess(loginInfo);
    }

    @Override
    public LoadingToggle getLoadingToggle() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each recycle has its own catch, so when one helper was never created or its recycle
        // throws, the other is still recycled.
        try {
            weiboLoginMode.recycle();
        } catch (Exception e) {}
        try {
            weixinLoginMode.recycle();
        } catch (Exception e) {}
    }
}
