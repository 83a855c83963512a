/*
 * Binds the sign screen's two views into a MeModifySignActivity. inject finds sign_edit and
 * counter_txt by id in the source through the Finder, which reports the quoted field name if a
 * view is missing, and casts each onto its target field. reset nulls both fields again.
 */
package com.zenrilor.melkor.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenrilor.melkor.R;

public class MeModifySignActivity$$ViewInjector<T extends com.zenrilor.melkor.ui.me.MeModifySignActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sign_edit, "field 'sign_edit'");
    target.sign_edit = finder.castView(view, R.id.sign_edit, "field 'sign_edit'");
    view = finder.findRequiredView(source, R.id.counter_txt, "field 'counter_txt'");
    target.counter_txt = finder.castView(view, R.id.counter_txt, "field 'counter_txt'");
  }

  @Override public void reset(T target) {
    target.sign_edit = null;
    target.counter_txt = null;
  }
}
