/*
 * Lets the user log in by phone and password or through the weibo or weixin modes, and starts
 * registration, password reset and the terms screen. Each onStart builds the three LoginMode
 * objects with this fragment as their owner. Through it they reach LoginActivity via
 * getLoginActivity, report success via onLoginSuccess and toggle loading via showLoading, which
 * disables every login control. onDestroy recycles the modes.
 */
package com.zenrilor.melkor.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.CustomFragment;
import com.zenrilor.orc.CommonConstant;
import com.zenrilor.orc.john.account.login.LoginInfo;
import com.zenrilor.orc.john.account.login.LoginMode;
import com.zenrilor.orc.john.account.login.PhoneLoginMode;
import com.zenrilor.orc.john.account.login.WeiboLoginMode;
import com.zenrilor.orc.john.account.login.WeixinLoginMode;
import com.zenrilor.orc.john.ui.LoadingToggle;
import com.zenrilor.orc.ui.view.MemoEditText;
import com.zenrilor.orc.util.UIUtil;
import com.zenrilor.orc.util.generic.Callback;

/**
 * 登陆界面。
 */
public class LoginAllModeFragment extends CustomFragment implements LoginMode.LoginOwner {

    @InjectView(R.id.phone_edit)
    MemoEditText phone_edit;

    @InjectView(R.id.pwd_edit)
    EditText pwd_edit;

    @InjectView(R.id.login_btn)
    View login_btn;

    @InjectView(R.id.weibo_view)
    View weibo_view;

    @InjectView(R.id.weixin_view)
    View weixin_view;


    /**
     * Filled in onStart; showLoading iterates over it, so showLoading must not run before onStart.
     */
    private View[] loginActionViews;//登陆过程中不可操作的UI。


    private WeiboLoginMode weiboLoginMode;
    private WeixinLoginMode weixinLoginMode;
    private PhoneLoginMode phoneLoginMode;


    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and with attachToRoot false, leaving it to the fragment
        // machinery to attach the returned view.
        return inflater.inflate(R.layout.account_fragment_login_all_mode, null, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        // New mode objects are built on every start, and phoneLoginMode is bound to the current
        // phone field, password field and login button.
        weiboLoginMode = new WeiboLoginMode(getActivity(), LoginAllModeFragment.this);
        weixinLoginMode = new WeixinLoginMode(getActivity(), LoginAllModeFragment.this);
        phoneLoginMode = new PhoneLoginMode( LoginAllModeFragment.this);

        phoneLoginMode.bindView(phone_edit, pwd_edit,login_btn);

        loginActionViews = new View[]{phone_edit, pwd_edit, login_btn, weibo_view, weixin_view};

        phone_edit.setOnHasMemoCallback(new Callback<String>() {
            @Override
            public void onCallback(String s) {
                phone_edit.clearFocus();
            }
        });
    }

    @Override
    public void showLoading(boolean show) {
        super.showLoading(show);
        // All five controls are disabled together while loading and re-enabled together
        // afterwards, so no second login can start mid-request.
        for (View view : loginActionViews) {
            view.setEnabled(!show);
        }
    }

    @OnClick(R.id.weibo_view)
    void on_click_weibo_view(View v) {
        weiboLoginMode.performLogin(v);
    }

    @OnClick(R.id.weixin_view)
    void on_click_weixin_view(View v) {
        weixinLoginMode.performLogin(v);
    }

    @OnClick(R.id.login_btn)
    void on_click_login_btn(View v) {
        phoneLoginMode.performLogin(v);
    }



    @OnClick(R.id.register_txt)
    void onClickRegister() {
        // The REGISTER and RESET_PASSWORD request codes are matched in onActivityResult below.
        startActivityForResult(new Intent(CommonConstant.Action.REGISTER), CommonConstant.ActivityRequest.REGISTER);
    }

    @OnClick(R.id.forget_txt)
    void onClickForget() {
        startActivityForResult(new Intent(CommonConstant.Action.RESET_PASSWORD), CommonConstant.ActivityRequest.RESET_PASSWORD);
    }

    @OnClick(R.id.terms_txt)
    void onClickTerms() {
        startActivity(new Intent(getActivity(), AccountTermsActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A finished registration also ends LoginActivity with
        // RESULT_OK, and codes other than registration and reset go to weiboLoginMode alone.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CommonConstant.ActivityRequest.REGISTER:
                    LoginActivity.getInstance().setResult(Activity.RESULT_OK);
                    LoginActivity.getInstance().finish();
                    break;
                case CommonConstant.ActivityRequest.RESET_PASSWORD:
                    UIUtil.toastLong(R.string.msg_use_new_pwd_to_login);
                    break;
                default:
                    weiboLoginMode.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, including after returning from the register, reset or terms
        // screens.
        phone_edit.setMemoText();
    }

    @Override
    public Activity getLoginActivity() {
        // Returns the static instance rather than getActivity(), so it relies on
        // LoginActivity.onCreate having set it.
        return LoginActivity.getInstance();
    }

    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        // LoginActivity stores the info as the last login and finishes with RESULT_OK.
        LoginActivity.getInstance().onLoginSuccess(loginInfo);
    }

    @Override
    public LoadingToggle getLoadingToggle() {
        return LoginAllModeFragment.this;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each recycle has its own try, so a failure in one, such as a mode left null when onStart
        // never ran, still lets the others run; the exceptions are dropped.
        try {
            weiboLoginMode.recycle();
        } catch (Exception e) {
        }
        try {
            weixinLoginMode.recycle();
        } catch (Exception e) {
        }
        try {
            phoneLoginMode.recycle();
        } catch (Exception e) {
        }
    }
}
