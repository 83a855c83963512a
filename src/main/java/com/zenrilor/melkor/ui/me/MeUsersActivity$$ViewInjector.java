/*
 * Binds the two views with ids pull_view and empty_view to the target activity's pullView and
 * empty_view fields, failing with the quoted field name if either view is absent.
 */
package com.zenrilor.melkor.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.zenrilor.melkor.R;

public class MeUsersActivity$$ViewInjector<T extends com.zenrilor.melkor.ui.me.MeUsersActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_view, "field 'pullView'");
    target.pullView = finder.castView(view, R.id.pull_view, "field 'pullView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = finder.castView(view, R.id.empty_view, "field 'empty_view'");
  }

  /**
   * Drops both view references so the target stops holding views after unbinding.
   */
  @Override public void reset(T target) {
    target.pullView = null;
    target.empty_view = null;
  }
}
