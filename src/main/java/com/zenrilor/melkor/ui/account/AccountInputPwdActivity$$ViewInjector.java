/*
 * Binds the password screen's views: inject looks up the new-password field and the finish button
 * in source and stores them on the target, and it routes finish-button clicks to onClickFinish;
 * reset clears both fields again.
 */
package com.zenrilor.melkor.ui.account;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;

// Generated code from Butter Knife. Do not modify!
public class AccountInputPwdActivity$$ViewInjector<T extends com.zenrilor.melkor.ui.account.AccountInputPwdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pwd_new_edit, "field 'pwd_new_edit'");
    target.pwd_new_edit = finder.castView(view, R.id.pwd_new_edit, "field 'pwd_new_edit'");
    // The description string is what the lookup reports if the layout lacks this id, and the
    // debouncing listener suppresses rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.finish_btn, "field 'finish_btn' and method 'onClickFinish'");
    target.finish_btn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickFinish(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.pwd_new_edit = null;
    target.finish_btn = null;
  }
}
