/*
 * Binds the login form. The phone and password fields, the login button and the weibo and weixin
 * views are stored on the target. Those three views, plus the register, forget and terms texts,
 * get listeners that call the matching target methods. reset clears only the five stored fields.
 */
package com.zenrilor.melkor.ui.account;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;
import com.zenrilor.orc.ui.view.MemoEditText;

// Generated code from Butter Knife. Do not modify!
public class LoginAllModeFragment$$ViewInjector<T extends com.zenrilor.melkor.ui.account.LoginAllModeFragment> implements ButterKnife.Injector<T> {
  /**
   * target is final because every anonymous listener below captures it and calls back into it on
   * click.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_edit, "field 'phone_edit'");
    target.phone_edit = finder.castView(view, R.id.phone_edit, "field 'phone_edit'");
    view = finder.findRequiredView(source, R.id.pwd_edit, "field 'pwd_edit'");
    target.pwd_edit = finder.castView(view, R.id.pwd_edit, "field 'pwd_edit'");
    // Each findRequiredView reports its description if the id is missing from the layout, and each
    // DebouncingOnClickListener suppresses rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.login_btn, "field 'login_btn' and method 'on_click_login_btn'");
    target.login_btn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.on_click_login_btn(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.weibo_view, "field 'weibo_view' and method 'on_click_weibo_view'");
    target.weibo_view = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.on_click_weibo_view(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.weixin_view, "field 'weixin_view' and method 'on_click_weixin_view'");
    target.weixin_view = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.on_click_weixin_view(p0);
        }
      });
    // The register, forget and terms texts have no field on the target, only a click handler, so
    // they are looked up and wired but not stored.
    view = finder.findRequiredView(source, R.id.register_txt, "method 'onClickRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickRegister();
        }
      });
    view = finder.findRequiredView(source, R.id.forget_txt, "method 'onClickForget'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickForget();
        }
      });
    view = finder.findRequiredView(source, R.id.terms_txt, "method 'onClickTerms'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickTerms();
        }
      });
  }

  /**
   * Listeners set in inject stay attached to the views; only the field references are released.
   */
  @Override public void reset(T target) {
    target.phone_edit = null;
    target.pwd_edit = null;
    target.login_btn = null;
    target.weibo_view = null;
    target.weixin_view = null;
  }
}
