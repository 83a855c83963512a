/*
 * Binds MeFavActivity's pull-to-refresh list and its empty-state TextView by resource id, failing
 * at once if either is missing. reset nulls both fields again.
 */
package com.zenrilor.melkor.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrilor.melkor.R;

public class MeFavActivity$$ViewInjector<T extends MeFavActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feeds_pull_refresh_list, "field 'pullView'");
    target.pullView = finder.castView(view, R.id.feeds_pull_refresh_list, "field 'pullView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = finder.castView(view, R.id.empty_view, "field 'empty_view'");
  }

  @Override public void reset(T target) {
    target.pullView = null;
    target.empty_view = null;
  }
}
