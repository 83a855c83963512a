/*
 * Binds the login fragment's views from its inflated layout and wires its two click handlers, and
 * reset clears the bound fields again.
 */
package com.zenrilor.melkor.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;

public class LoginLastModeFragment$$ViewInjector<T extends com.zenrilor.melkor.ui.account.LoginLastModeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws an exception naming the field when the id is missing from the layout, so
    // all five ids used here must exist.
    view = finder.findRequiredView(source, R.id.avatar_img, "field 'avatar_img'");
    target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
    view = finder.findRequiredView(source, R.id.login_txt, "field 'login_txt'");
    target.login_txt = finder.castView(view, R.id.login_txt, "field 'login_txt'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'login_btn' and method 'on_click_login_btn'");
    // The login button is kept as a plain View with no cast, and its listener passes the tapped
    // view on to the fragment.
    target.login_btn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.on_click_login_btn(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.name_txt, "field 'name_txt'");
    target.name_txt = finder.castView(view, R.id.name_txt, "field 'name_txt'");
    // This view only gets a click handler and is never stored on the fragment, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.login_other_btn, "method 'onClickLoginOther'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickLoginOther();
        }
      });
  }
  @Override public void reset(T target) {
    target.avatar_img = null;
    target.login_txt = null;
    target.login_btn = null;
    target.name_txt = null;
  }
}
