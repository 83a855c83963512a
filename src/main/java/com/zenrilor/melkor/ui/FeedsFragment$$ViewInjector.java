/*
 * Binds the feed fragment's four views from the source: the pull-to-refresh list, the picture
 * overlay layout, its pager and the loading-error layout, each of which must exist. The error
 * layout and the top layout also get click listeners that forward to the fragment's onClick. reset
 * nulls the four fields and leaves the listeners in place.
 */
package com.zenrilor.melkor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zenrilor.melkor.R;

public class FeedsFragment$$ViewInjector<T extends FeedsFragment> implements ButterKnife.Injector<T>{
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feeds_pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = finder.castView(view, R.id.feeds_pull_refresh_list, "field 'mPullRefreshListView'");
    view = finder.findRequiredView(source, R.id.feeds_pitrue_layout, "field 'mFeedsPictrue_layout'");
    target.mFeedsPictrue_layout = finder.castView(view, R.id.feeds_pitrue_layout, "field 'mFeedsPictrue_layout'");
    view = finder.findRequiredView(source, R.id.feeds_pitrue_viewpager, "field 'mFeedsPictrue_viewpager'");
    target.mFeedsPictrue_viewpager = finder.castView(view, R.id.feeds_pitrue_viewpager, "field 'mFeedsPictrue_viewpager'");
    view = finder.findRequiredView(source, R.id.loading_err_layout, "field 'mLoadingErr_layout' and method 'onClick'");
    target.mLoadingErr_layout = finder.castView(view, R.id.loading_err_layout, "field 'mLoadingErr_layout'");
    // The debouncing listener ignores a second tap that comes right after the first, so a quick
    // double tap on the error layout sends one retry, not two.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.feeds_top_layout, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.mPullRefreshListView = null;
    target.mFeedsPictrue_layout = null;
    target.mFeedsPictrue_viewpager = null;
    target.mLoadingErr_layout = null;
  }
}
