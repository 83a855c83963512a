/*
 * Sets a new password at the end of a code-verification flow. onCreate reads the phone number,
 * code, salt and action from the launching Intent, picks a CodeAction for that action and loads
 * the allowed password length range from the shared user's config. On finish, the typed password
 * is length-checked, hashed and handed with the code to the CodeAction; when its callback fires,
 * the screen returns RESULT_OK and closes.
 */
package com.zenrilor.melkor.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.Constants;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.account.code.CodeAction;
import com.zenrilor.melkor.ui.account.code.CodeActionFactory;
import com.zenrilor.melkor.ui.view.MelkorCustomTitleActivity;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.Cxt;
import com.zenrilor.orc.util.DigestUtils;
import com.zenrilor.orc.util.UIUtil;
import com.zenrilor.orc.util.generic.Callback;

/**
 * 输入新密码
 */
public class AccountInputPwdActivity extends MelkorCustomTitleActivity {

    private CodeAction codeAction;
    private String phoneNo;
    private String code;
    private String salt;
    private String action;

    public static final String KEY_ACTION = "action";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_CODE = "code";
    public static final String KEY_SALT = "salt";
    private static final String DEFAULT_SALT = "($*ngr^@%";
    /**
     * Defaults used when the config values are missing or not numeric; onCreate may overwrite
     * them.
     */
    private int PWD_MIN_LENGTH = 8;
    private int PWD_MAX_LENGTH = 32;


    @InjectView(R.id.pwd_new_edit)
    EditText pwd_new_edit;

    @InjectView(R.id.finish_btn)
    View finish_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_input_pwd);



        Intent data = getIntent();
        phoneNo = data.getStringExtra(KEY_PHONE);
        code = data.getStringExtra(KEY_CODE);
        salt = data.getStringExtra(KEY_SALT);
        action = data.getStringExtra(KEY_ACTION);


        // The action extra selects the CodeAction that supplies both the screen title and the
        // request.
        codeAction= CodeActionFactory.createAction(action);

        setTitle(codeAction.getTitle(CodeAction.ACTION_INPUT_PASSWORD));

        JohnUser user = JohnUser.getSharedUser();
        // Each value is parsed separately, so if the minimum parses but the maximum is missing
        // (Integer.valueOf throws NumberFormatException on null), the new minimum is kept and the
        // maximum stays 32.
        try {
            PWD_MIN_LENGTH = Integer.valueOf(user.safeFindConfigBase(Constants.Config.BASE.PASSWORD_MIN_LENGTH));
            PWD_MAX_LENGTH = Integer.valueOf(user.safeFindConfigBase(Constants.Config.BASE.PASSWORD_MAX_LENGTH));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The hint carries the allowed range and is reused as the error toast in validatePwd.
        pwd_new_edit.setHint(getString(R.string.please_input_new_pwd_fmt, PWD_MIN_LENGTH, PWD_MAX_LENGTH));

    }

    @OnClick(R.id.finish_btn)
    public void onClickFinish(View btn) {
        String pwdPlain = String.valueOf(pwd_new_edit.getText());
        if (!validatePwd(pwdPlain)) return;

        showLoading(true);
        codeAction.requestUseCode(this, phoneNo, encryptPwd(pwdPlain), salt, code,
                new Callback<BaseResponse>() {
                    @Override
                    public void onCallback(BaseResponse baseResponse) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
        );
    }

    @Override
    public void showLoading(boolean show) {
        super.showLoading(show);
        // Keeps the finish button disabled while loading, so a second tap cannot send another
        // request.
        finish_btn.setEnabled(!show);
    }


    private String defaultUsername() {
        // Example: the app name followed by the last four characters, so "13800001234" gives the
        // app name plus "1234"; a number shorter than four characters throws.
        return Cxt.getStr(R.string.app_name) + phoneNo.substring(phoneNo.length() - 4);
    }

    private String encryptPwd(String pwdPlain) {
        // Two rounds of MD5: first over the fixed salt plus the plain text, then over the salt
        // from the Intent plus that hex digest.
        return DigestUtils.md5Hex(salt + DigestUtils.md5Hex(DEFAULT_SALT + pwdPlain));
    }
    private boolean validatePwd(String pwd) {
        // Both bounds are inclusive: with 8 and 32, 7 characters fail, 8 and 32 pass, and 33
        // fails.
        if (pwd == null || pwd.length() < PWD_MIN_LENGTH || pwd.length() > PWD_MAX_LENGTH) {
            UIUtil.toastLong(pwd_new_edit.getHint().toString());
            return false;
        }
        return true;
    }

}
