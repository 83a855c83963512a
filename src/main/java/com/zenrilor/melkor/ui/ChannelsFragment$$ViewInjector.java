/*
 * Binds the views of a ChannelsFragment layout to the fragment's fields, and routes clicks on the
 * error layout to its onClick. inject fills seven fields, each in two steps: findRequiredView
 * looks the view up by id in the source, then castView converts it to the field's type. Both calls
 * take a description naming the field, which ButterKnife puts in its error when the id is missing
 * or the cast fails. reset nulls the same seven fields again.
 */
package com.zenrilor.melkor.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.ScrollViewCompat;
import com.zenrilor.melkor.ui.view.SwipeListView;

public class ChannelsFragment$$ViewInjector<T extends ChannelsFragment>
                                                              implements
                                                              ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is needed only until its field is
    // set.
    View view;
    view = (View) finder.findRequiredView(source, R.id.my_channels_text,
            "field 'myTextView'");
    target.myTextView = (TextView) finder.castView(view, R.id.my_channels_text,
            "field 'myTextView'");
    view = (View) finder.findRequiredView(source, R.id.my_channels_lv,
            "field 'myChannelListView'");
    target.myChannelListView = (SwipeListView) finder.castView(view, R.id.my_channels_lv,
            "field 'myChannelListView'");
    view = (View) finder.findRequiredView(source, R.id.other_channels_text,
            "field 'otherTextView'");
    target.otherTextView = (TextView) finder.castView(view, R.id.other_channels_text,
            "field 'otherTextView'");
    view = (View) finder.findRequiredView(source, R.id.other_channels_lv,
            "field 'otherChannelListView'");
    target.otherChannelListView = (SwipeListView) finder.castView(view,
            R.id.other_channels_lv, "field 'otherChannelListView'");
    view = (View) finder.findRequiredView(source, R.id.main_Sroll,
            "field 'mSrollViewCompat'");
    target.mSrollViewCompat = (ScrollViewCompat) finder.castView(view, R.id.main_Sroll,
            "field 'mSrollViewCompat'");
    view = (View) finder.findRequiredView(source, R.id.channels_navigation_viewpager,
            "field 'mNavigation_viewpager'");
    target.mNavigation_viewpager = (ViewPager) finder.castView(view,
            R.id.channels_navigation_viewpager,
            "field 'mNavigation_viewpager'");
    // The description names both the field and the method, because this view is used for the field
    // and for the click listener below.
    view = (View) finder.findRequiredView(source, R.id.loading_err_layout,
            "field 'mLoadingErr_layout' and method 'onClick'");
    target.mLoadingErr_layout = (LinearLayout) finder.castView(view, R.id.loading_err_layout,
            "field 'mLoadingErr_layout'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, and sends each click it accepts to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is declared final so this anonymous listener can capture it, and the clicked view
        // is passed on so onClick can switch on its id.
        target.onClick(p0);
      }
    });
  }

  @Override
  public void reset(T target) {
    // Clears the same seven fields that inject set, so the fragment holds no views after the
    // layout is released.
    target.myTextView = null;
    target.myChannelListView = null;
    target.otherTextView = null;
    target.otherChannelListView = null;
    target.mSrollViewCompat = null;
    target.mNavigation_viewpager = null;
    target.mLoadingErr_layout = null;
  }
}
