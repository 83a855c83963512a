/*
 * Shows a password screen with old, new and confirm fields under a cancel/confirm action bar.
 * While loading, showLoading disables all three fields and the right button so nothing can be
 * edited or submitted.
 */
package com.zenrilor.melkor.ui.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.MelkorCustomTitleActivity;

public class MeModifyPwdActivity extends MelkorCustomTitleActivity {

    @InjectView(R.id.pwd_old_edit)
    EditText pwd_old_edit;
    @InjectView(R.id.pwd_new_edit)
    EditText pwd_new_edit;
    @InjectView(R.id.pwd_confirm_edit)
    EditText pwd_confirm_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_modify_pwd);
    }

    @Override
    public void onClickRightButton(View v) {

    }

    @Override
    public void showLoading(boolean show) {
        super.showLoading(show);
        pwd_old_edit.setEnabled(!show);
        pwd_new_edit.setEnabled(!show);
        pwd_confirm_edit.setEnabled(!show);
        getRightButtonView().setEnabled(!show);
    }

    @Override
    public View createCustomActionBar(LayoutInflater inflater) {
        return inflater.inflate(R.layout.actionbar_cancel_confirm, null);
    }
}
