/*
 * Binds the channel banner page's back button, loading view and WebView into the activity's
 * fields. Only the back button gets a click listener, which forwards to the activity's onClick.
 * reset sets the three fields back to null.
 */
package com.zenrilor.melkor.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.DTRefreshLogding;

public class ChannelViewpagerDetailActivity$$ViewInjector<T extends ChannelViewpagerDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description names the field and method
    // that needed it. The debouncing listener collapses rapid repeated taps into one onClick.
    view = finder.findRequiredView(source, R.id.backto_channels, "field 'mbackToChannels_ImageButton' and method 'onClick'");
    target.mbackToChannels_ImageButton = finder.castView(view, R.id.backto_channels, "field 'mbackToChannels_ImageButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.onClick(p0);
        }
      });
    // The loading view and the WebView are only looked up and cast to their field types, with no
    // listener attached here.
    view = finder.findRequiredView(source, R.id.DTRefresh_web, "field 'mDTRefreshLogding'");
    target.mDTRefreshLogding = finder.castView(view, R.id.DTRefresh_web, "field 'mDTRefreshLogding'");
    view = finder.findRequiredView(source, R.id.channel_viewpager_web, "field 'mviewPager_WebView'");
    target.mviewPager_WebView = finder.castView(view, R.id.channel_viewpager_web, "field 'mviewPager_WebView'");
  }

  /**
   * Clears every bound field so the views are not referenced from the activity after reset.
   */
  @Override public void reset(T target) {
    target.mbackToChannels_ImageButton = null;
    target.mDTRefreshLogding = null;
    target.mviewPager_WebView = null;
  }
}
