/*
 * First step of the phone-code flow. The action comes from the launching intent. The screen either
 * asks for a phone number or uses one passed in the extras, then asks the server to send a code.
 * The checksum, phone and salt from the response go on to AccountInputCodeActivity, and a
 * RESULT_OK from there is returned to this screen's caller before it finishes. If there is no
 * action, or no CodeAction is made for it, the screen closes at once.
 */
package com.zenrilor.melkor.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.account.code.CodeAction;
import com.zenrilor.melkor.ui.account.code.CodeActionFactory;
import com.zenrilor.melkor.ui.view.MelkorCustomTitleActivity;
import com.zenrilor.orc.john.model.MOBILE_send_mobile_code;
import com.zenrilor.orc.john.network.MOBILE_send_mobile_code_Request;
import com.zenrilor.orc.retrofitspice.UiTaskListener;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.Helper;
import com.zenrilor.orc.util.UIUtil;

public class AccountInputPhoneActivity extends MelkorCustomTitleActivity {
    @InjectView(R.id.phone_edit)
    EditText phone_edit;

    @InjectView(R.id.send_code)
    Button send_code;

    @InjectView(R.id.explain_txt)
    TextView explain_txt;

    @InjectView(R.id.reminder_txt)
    TextView reminder_txt;

    private String phoneNo;
    private String action;
    private CodeAction codeAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_input_phone);

        // The flow type comes from the intent's action, not from an extra. It is forwarded to the
        // code screen under KEY_ACTION.
        action = getIntent().getAction();
        if (action == null) {
            finish();
            return;
        }

        codeAction = CodeActionFactory.createAction(action);
        if (codeAction == null) {
            finish();
            return;
        }
        setTitle(codeAction.getTitle(CodeAction.ACTION_INPUT_PHONE));

        // When a phone number is passed in, the user does not type one: the input and the
        // explanation are hidden and a reminder is shown.
        phoneNo = getIntent().getStringExtra(AccountInputCodeActivity.KEY_PHONE);
        if (EmptyChecker.isNotEmpty(phoneNo)) {
            // 显示提醒
            phone_edit.setVisibility(View.INVISIBLE);
            explain_txt.setVisibility(View.INVISIBLE);
            reminder_txt.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.send_code)
    public void onClickSendCode() {
        // The input's visibility, set in onCreate, decides the mode. If the input is visible, the
        // typed number must pass validation first; otherwise the number from the intent is used as
        // it is.
        if (phone_edit.getVisibility() == View.VISIBLE) {
            // 需要输入手机号
            String phoneNo = String.valueOf(phone_edit.getText());
            if (validatePhoneNo(phoneNo)) {
                // Stored only after it passes validation, so sendCode uses a checked number in
                // this mode.
                this.phoneNo = phoneNo;
                sendCode();
            }
        } else {
            sendCode();
        }
    }

    private void sendCode() {
        showLoading(true);
        getJohnSpiceMgr().execute(new MOBILE_send_mobile_code_Request(phoneNo, Helper.get_phone_sn(), codeAction.mobileCodeNext()), new UiTaskListener<MOBILE_send_mobile_code.Response>(this, this) {
            @Override
            protected void onResponseCorrect(MOBILE_send_mobile_code.Response response) {
                MOBILE_send_mobile_code data = response.getData();
                String checksum = data.getMobile_code_checksum();
                String phone = String.valueOf(data.getPhone_no());
                String salt = data.getUser_salt();

                // If any of the three values is missing, the flow stops with a generic error
                // toast.
                if (EmptyChecker.isAnyEmpty(checksum, phone, salt)) {
                    UIUtil.toastLong(R.string.error_unknown_error);
                    return;
                }

                Intent intent = new Intent(AccountInputPhoneActivity.this, AccountInputCodeActivity.class);
                // Forwards the server's phone value, not the typed one, together with the action,
                // so the code screen can build the same CodeAction.
                intent.putExtra(AccountInputCodeActivity.KEY_CHECKSUM, checksum)
                        .putExtra(AccountInputCodeActivity.KEY_PHONE, phone)
                        .putExtra(AccountInputCodeActivity.KEY_SALT, salt)
                        .putExtra(AccountInputCodeActivity.KEY_ACTION, action);
                // onActivityResult does not check this request code; only the result code matters.
                startActivityForResult(intent, codeAction.getRequestCode());
            }
        });
    }

    private boolean validatePhoneNo(String phoneNo) {
        // Only the length is checked, for exactly 11 characters of any kind. For example, 10
        // digits fail with a toast.
        boolean ok = phoneNo.length() == 11;
        if (!ok) {
            UIUtil.toastLong(R.string.error_phone_fmt_invalid);
        }
        return ok;
    }

    @Override
    public void showLoading(boolean show) {
        super.showLoading(show);
        // The send button stays disabled while loading, so a second send cannot start from it
        // meanwhile.
        send_code.setEnabled(!show);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from any request closes this screen and passes success up. Other results
        // keep the user here.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
