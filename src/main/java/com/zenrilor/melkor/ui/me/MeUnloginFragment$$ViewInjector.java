/*
 * Binds the two text views of a MeUnloginFragment and hooks both login controls to login_now.
 * login_now_txt is both a field and a click source, and login_tips_txt is only a field.
 * login_now_btn is only clicked, so its view is not stored.
 */
package com.zenrilor.melkor.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;

public class MeUnloginFragment$$ViewInjector<T extends com.zenrilor.melkor.ui.me.MeUnloginFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_now_txt, "field 'login_now_txt' and method 'login_now'");
    target.login_now_txt = finder.castView(view, R.id.login_now_txt, "field 'login_now_txt'");
    // Each listener ignores the clicked view and calls login_now, so the text and the button act
    // the same.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.login_now();
      }
    });
    view = finder.findRequiredView(source, R.id.login_tips_txt, "field 'login_tips_txt'");
    target.login_tips_txt = finder.castView(view, R.id.login_tips_txt, "field 'login_tips_txt'");
    view = finder.findRequiredView(source, R.id.login_now_btn, "method 'login_now'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.login_now();
      }
    });
  }

  /**
   * Clears the two fields only; the listeners remain attached to their views.
   */
  @Override public void reset(T target) {
    target.login_now_txt = null;
    target.login_tips_txt = null;
  }
}
