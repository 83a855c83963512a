/*
 * Binds the terms screen's two text views from source to terms_txt and terms_title_txt, reporting
 * the given description if either id is absent; reset sets both back to null.
 */
package com.zenrilor.melkor.ui.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenrilor.melkor.R;

// Generated code from Butter Knife. Do not modify!
public class AccountTermsActivity$$ViewInjector<T extends com.zenrilor.melkor.ui.account.AccountTermsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.terms_txt, "field 'terms_txt'");
    target.terms_txt = finder.castView(view, R.id.terms_txt, "field 'terms_txt'");
    view = finder.findRequiredView(source, R.id.terms_title_txt, "field 'terms_title_txt'");
    target.terms_title_txt = finder.castView(view, R.id.terms_title_txt, "field 'terms_title_txt'");
  }

  @Override public void reset(T target) {
    target.terms_txt = null;
    target.terms_title_txt = null;
  }
}
