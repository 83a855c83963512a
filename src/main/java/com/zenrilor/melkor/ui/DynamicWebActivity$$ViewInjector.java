/*
 * Binds the view with id feed_dynamic_web from the source into the activity's WebView field,
 * failing if that view is missing or of another type; reset sets the field back to null.
 */
package com.zenrilor.melkor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zenrilor.melkor.R;

public class DynamicWebActivity$$ViewInjector<T extends DynamicWebActivity> implements ButterKnife.Injector<T>{
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feed_dynamic_web, "field 'mVideo_WebView'");
    target.mVideo_WebView = finder.castView(view, R.id.feed_dynamic_web, "field 'mVideo_WebView'");
  }

  @Override public void reset(T target) {
    target.mVideo_WebView = null;
  }
}
