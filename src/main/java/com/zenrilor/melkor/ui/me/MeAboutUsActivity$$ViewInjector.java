/*
 * Binds the four TextViews of MeAboutUsActivity by resource id. inject finds each view in source,
 * casts it to the field's type and assigns it to the target, and reset nulls the same four fields.
 * findRequiredView makes a missing id fail at once, and the quoted field name is the text used in
 * that error.
 */
package com.zenrilor.melkor.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenrilor.melkor.R;

public class MeAboutUsActivity$$ViewInjector<T extends MeAboutUsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.version_txt, "field 'version_txt'");
    // The cast uses the declared TextView type of the target field, so a layout view of another
    // type fails here rather than later.
    target.version_txt = finder.castView(view, R.id.version_txt, "field 'version_txt'");
    view = finder.findRequiredView(source, R.id.about_txt, "field 'about_txt'");
    target.about_txt = finder.castView(view, R.id.about_txt, "field 'about_txt'");
    view = finder.findRequiredView(source, R.id.contact_txt, "field 'contact_txt'");
    target.contact_txt = finder.castView(view, R.id.contact_txt, "field 'contact_txt'");
    view = finder.findRequiredView(source, R.id.copyright_txt, "field 'copyright_txt'");
    target.copyright_txt = finder.castView(view, R.id.copyright_txt, "field 'copyright_txt'");
  }

  /**
   * Dropping the references lets the target stop holding views from a layout it no longer shows.
   */
  @Override public void reset(T target) {
    target.version_txt = null;
    target.about_txt = null;
    target.contact_txt = null;
    target.copyright_txt = null;
  }
}
