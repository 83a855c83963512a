/*
 * Second step of the phone-code flow. It receives the phone number, salt, checksum and action from
 * the previous screen and checks the typed code locally: the MD5 hash of salt plus code must equal
 * the checksum. A 60-second countdown keeps resend disabled. Resending asks the server for a new
 * code and replaces the checksum and salt. A matching code moves on to AccountInputPwdActivity,
 * and a RESULT_OK from there is passed back before this screen finishes.
 */
package com.zenrilor.melkor.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.account.code.CodeAction;
import com.zenrilor.melkor.ui.account.code.CodeActionFactory;
import com.zenrilor.melkor.ui.view.MelkorCustomTitleActivity;
import com.zenrilor.orc.john.model.MOBILE_send_mobile_code;
import com.zenrilor.orc.john.network.MOBILE_send_mobile_code_Request;
import com.zenrilor.orc.retrofitspice.UiTaskListener;
import com.zenrilor.orc.util.DigestUtils;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.Helper;
import com.zenrilor.orc.util.UIUtil;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AccountInputCodeActivity extends MelkorCustomTitleActivity {
    /**
     * Countdown start, in seconds. The hint shows 60 down to 0, and resend is enabled again after
     * the 0 tick.
     */
    public static final int INIT_COUNT_DOWN = 60;
    /**
     * These extra keys are shared with AccountInputPhoneActivity, which fills them when it starts
     * this screen.
     */
    public static final String KEY_CHECKSUM = "checksum";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_SALT = "salt";
    public static final String KEY_ACTION = "action";
    @InjectView(R.id.code_edit)
    EditText code_edit;

    @InjectView(R.id.hint)
    TextView hint;

    @InjectView(R.id.resend_btn)
    View resend_btn;

    /**
     * Only one timer is kept. scheduleCountDown cancels the previous timer before replacing it.
     */
    private Timer timer;
    private String phoneNo;
    private String checksum;
    private String salt;
    private String action;
    private CodeAction codeAction;

    /**
     * Read and changed only inside the Runnable posted to the hint view.
     */
    private int secCountDown;
    private String hintFmt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_input_mobile_code);
        ButterKnife.inject(this);

        Intent data = getIntent();
        phoneNo = data.getStringExtra(KEY_PHONE);
        salt = data.getStringExtra(KEY_SALT);
        checksum = data.getStringExtra(KEY_CHECKSUM);
        action = data.getStringExtra(KEY_ACTION);
        // The action string selects the CodeAction that supplies the title and, on resend, the
        // next mobile-code step.
        codeAction = CodeActionFactory.createAction(action);
        setTitle(codeAction.getTitle(CodeAction.ACTION_INPUT_CODE));

        hintFmt = getString(R.string.hint_input_code);

        scheduleCountDown();
    }

    /**
     * Restarts the countdown from 60 with resend disabled and the hint showing. It is called from
     * onCreate and after each successful resend.
     */
    public void scheduleCountDown() {
        if (timer != null) {
            timer.cancel();
        }
        secCountDown = INIT_COUNT_DOWN;
        resend_btn.setEnabled(false);
        hint.setVisibility(View.VISIBLE);

        timer = new Timer();
        // The first tick runs at once, then one runs every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread, so each tick posts the view update to the hint
                // view's thread.
                hint.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the current value and then decrements it. For example, the tick
                        // that shows 0 leaves -1, which ends the countdown.
                        hint.setText(String.format(Locale.getDefault(), hintFmt, secCountDown--));
                        if (secCountDown < 0) {
                            // Cancelling from inside the task stops later ticks. INVISIBLE hides
                            // the hint but keeps its space.
                            timer.cancel();
                            resend_btn.setEnabled(true);
                            hint.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @OnClick(R.id.next_btn)
    public void onClickNext() {
        // String.valueOf turns a null Editable into "null" instead of throwing.
        String code = String.valueOf(code_edit.getText());
        if (validateCode(code)) {
            Intent intent = new Intent(this, AccountInputPwdActivity.class);
            intent.putExtra(AccountInputPwdActivity.KEY_CODE, code);
            intent.putExtra(KEY_PHONE, phoneNo);
            intent.putExtra(KEY_SALT, salt);
            intent.putExtra(KEY_ACTION, action);

            // Request code 2 is checked in onActivityResult to pass success back.
            startActivityForResult(intent, 2);
        } else {
            UIUtil.toastLong(R.string.error_wrong_validation_code);
        }
    }

    @OnClick(R.id.resend_btn)
    public void onClickResend() {
        showLoading(true);
        getJohnSpiceMgr().execute(new MOBILE_send_mobile_code_Request(phoneNo, Helper.get_phone_sn(), codeAction.mobileCodeNext()), new UiTaskListener<MOBILE_send_mobile_code.Response>(this, this) {
            @Override
            protected void onResponseCorrect(MOBILE_send_mobile_code.Response response) {
                MOBILE_send_mobile_code data = response.getData();
                String checksum = data.getMobile_code_checksum();
                String phone = String.valueOf(data.getPhone_no());
                String salt = data.getUser_salt();

                // If any of the three values is missing, the old checksum, salt and countdown stay
                // as they are.
                if (EmptyChecker.isAnyEmpty(checksum, phone, salt)) {
                    UIUtil.toastLong(R.string.error_unknown_error);
                    return;
                }

                // Replacing both values means validateCode accepts only the newly sent code.
                AccountInputCodeActivity.this.checksum = checksum;
                AccountInputCodeActivity.this.salt = salt;
                UIUtil.toastLong(R.string.msg_code_sent);
                scheduleCountDown();
            }
        });
    }

    private boolean validateCode(String code) {
        // equals is case-sensitive, so the checksum must match md5Hex's output exactly.
        String check = DigestUtils.md5Hex(salt + code);
        return checksum.equals(check);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful password step closes this screen. A cancel leaves the user here to try
        // again.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Stops the timer so no more ticks are posted after the activity is destroyed. Any
            // exception from cancel is ignored.
            timer.cancel();
        } catch (Exception ignore) {
        }
    }
}
