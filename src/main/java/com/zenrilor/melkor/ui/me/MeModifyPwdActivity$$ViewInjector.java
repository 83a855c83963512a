/*
 * Looks up MeModifyPwdActivity's old, new and confirm password fields by id, casts each to its
 * declared type and stores it on the target. findRequiredView fails with the quoted description
 * when an id is missing. reset sets the three fields back to null.
 */
package com.zenrilor.melkor.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.zenrilor.melkor.R;

public class MeModifyPwdActivity$$ViewInjector<T extends MeModifyPwdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pwd_old_edit, "field 'pwd_old_edit'");
    target.pwd_old_edit = finder.castView(view, R.id.pwd_old_edit, "field 'pwd_old_edit'");
    view = finder.findRequiredView(source, R.id.pwd_new_edit, "field 'pwd_new_edit'");
    target.pwd_new_edit = finder.castView(view, R.id.pwd_new_edit, "field 'pwd_new_edit'");
    view = finder.findRequiredView(source, R.id.pwd_confirm_edit, "field 'pwd_confirm_edit'");
    target.pwd_confirm_edit = finder.castView(view, R.id.pwd_confirm_edit, "field 'pwd_confirm_edit'");
  }

  @Override public void reset(T target) {
    target.pwd_old_edit = null;
    target.pwd_new_edit = null;
    target.pwd_confirm_edit = null;
  }
}
