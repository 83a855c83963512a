/*
 * Hosts the two login fragments and finishes with RESULT_OK once a login or a registration
 * succeeds. onCreate reads the last saved LoginInfo. It shows the all-modes fragment when there is
 * none or it was a phone login, and otherwise the last-mode fragment with that info passed as
 * JSON. The static INSTANCE lets the fragments reach this activity through getInstance.
 * onLoginSuccess saves the new LoginInfo, so the next launch picks the matching fragment.
 */
package com.zenrilor.melkor.ui.account;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.MelkorCustomTitleActivity;
import com.zenrilor.orc.CommonConstant;
import com.zenrilor.orc.john.account.login.LoginInfo;
import com.zenrilor.orc.util.JSONUtil;
import com.zenrilor.orc.util.PreferenceUtil;
import com.zenrilor.orc.util.UIUtil;

/**
 * 多条件登录
 */
public class LoginActivity extends MelkorCustomTitleActivity {

    private static final String tag = LoginActivity.class.getSimpleName();
    /**
     * Set in onCreate and never cleared here, so it points at the most recently created
     * LoginActivity.
     */
    private static LoginActivity INSTANCE;


    public static final int MODE_ALL = 0;
    public static final int MODE_LAST = 1;


    private LoginAllModeFragment allModeFragment;

    private LoginLastModeFragment lastModeFragment;


    private Fragment currentFragment;


    public static LoginActivity getInstance() {
        return INSTANCE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        INSTANCE = this;
        setContentView(R.layout.account_activity_login);

        // Example: a saved login in any non-phone mode opens the last-mode fragment, while a saved
        // phone login, or none at all, opens the form offering every mode.
        LoginInfo info = PreferenceUtil.getObject(CommonConstant.Preference.LAST_LOGIN_INFO, null, LoginInfo.class);
        Log.d(tag, "login_info:" + JSONUtil.toString(info));
        if (info == null || info.getLoginMode() == LoginInfo.LoginMode.phone) {
            setFragment(MODE_ALL, null);
        } else {
            Bundle b = new Bundle();
            b.putString(LoginLastModeFragment.KEY_LAST_LOGIN_INFO, JSONUtil.toString(info));
            setFragment(MODE_LAST, b);
        }
    }

    /**
     * Each mode's fragment is created once and then reused. The current fragment is hidden, the
     * chosen one is added over R.id.content, and it is recorded as currentFragment. A type other
     * than MODE_ALL or MODE_LAST changes nothing.
     */
    public void setFragment(int type, Bundle args) {
        Fragment fragment = null;
        if (type == MODE_ALL) {
            if (allModeFragment == null) {
                allModeFragment = new LoginAllModeFragment();
            }
            fragment = allModeFragment;
        } else if (MODE_LAST == type) {
            if (lastModeFragment == null) {
                lastModeFragment = new LoginLastModeFragment();
            }
            fragment = lastModeFragment;
        }

        if (fragment != null) {
            fragment.setArguments(args);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.content, fragment);
            transaction.commit();
            currentFragment = fragment;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A finished registration ends login too, a password reset
        // prompts the user to log in with the new password, and other request codes go to the
        // visible fragment.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CommonConstant.ActivityRequest.REGISTER:
                    setResult(RESULT_OK);
                    LoginActivity.this.finish();
                    break;
                case CommonConstant.ActivityRequest.RESET_PASSWORD:
                    UIUtil.toastLong(R.string.msg_use_new_pwd_to_login);
                    break;
                default:
                    currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    public void onLoginSuccess(LoginInfo loginInfo) {
        PreferenceUtil.put(CommonConstant.Preference.LAST_LOGIN_INFO, loginInfo);
        setResult(RESULT_OK);
        LoginActivity.this.finish();
    }


}
