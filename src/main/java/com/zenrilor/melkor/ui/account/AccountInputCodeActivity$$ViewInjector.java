/*
 * Binds AccountInputCodeActivity's code field, hint text and resend button. Clicks on the resend
 * and next buttons go through debounced listeners to onClickResend and onClickNext. The next
 * button gets a listener but no field, so reset clears only the three stored views.
 */
package com.zenrilor.melkor.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;

public class AccountInputCodeActivity$$ViewInjector<T extends com.zenrilor.melkor.ui.account.AccountInputCodeActivity>
        implements ButterKnife.Injector<T> {

    /**
     * ButterKnife调用此方法执行绑定工作。
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.code_edit, "field 'code_edit'");
        // 将view赋给target.code_edit
        target.code_edit = finder.castView(view, R.id.code_edit, "field 'code_edit'");

        view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
        target.hint = finder.castView(view, R.id.hint, "field 'hint'");

        view = finder.findRequiredView(source, R.id.resend_btn, "field 'resend_btn' and method 'onClickResend'");
        // resend_btn is declared as a plain View, so it is assigned without castView.
        target.resend_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickResend();
            }
        });

        // Only the method is bound here. A missing next button fails with this description, which
        // names the method.
        view = finder.findRequiredView(source, R.id.next_btn, "method 'onClickNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNext();
            }
        });
    }

    /**
     * ButterKnife实现unbind方法，在此解绑
     */
    @Override
    public void reset(T target) {
        // view置空
        target.code_edit = null;
        target.hint = null;
        target.resend_btn = null;
    }
}
