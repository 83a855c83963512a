/*
 * Binds AccountInputPhoneActivity's phone field, send-code button, explanation text and reminder
 * text. Send-code clicks go through a debounced listener to onClickSendCode, and reset clears the
 * four fields.
 */
package com.zenrilor.melkor.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;

public class AccountInputPhoneActivity$$ViewInjector<T extends com.zenrilor.melkor.ui.account.AccountInputPhoneActivity>
        implements ButterKnife.Injector<T> {

    /**
     * ButterKnife调用此方法执行绑定工作。
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.phone_edit, "field 'phone_edit'");
        // 将view赋给target.phone_edit
        target.phone_edit = finder.castView(view, R.id.phone_edit, "field 'phone_edit'");

        view = finder.findRequiredView(source, R.id.send_code, "field 'send_code' and method 'onClickSendCode'");
        // 类型转化
        target.send_code = finder.castView(view, R.id.send_code, "field 'send_code'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSendCode();
            }
        });

        // The explanation and reminder texts are bound so onCreate can switch their visibility
        // when a phone number is supplied.
        view = finder.findRequiredView(source, R.id.explain_txt, "field 'explain_txt'");
        target.explain_txt = finder.castView(view, R.id.explain_txt, "field 'explain_txt'");

        view = finder.findRequiredView(source, R.id.reminder_txt, "field 'reminder_txt'");
        target.reminder_txt = finder.castView(view, R.id.reminder_txt, "field 'reminder_txt'");
    }

    /**
     * ButterKnife实现unbind方法，在此解绑
     */
    @Override
    public void reset(T target) {
        // view置空
        target.phone_edit = null;
        target.send_code = null;
        target.explain_txt = null;
        target.reminder_txt = null;
    }
}
