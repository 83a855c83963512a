/*
 * Wires the views and click handlers of a MeMoreActivity. The follow and fans counters and the
 * order row's image and text are looked up by id and cast onto target fields. Eight views get a
 * DebouncingOnClickListener. The logout button calls onClickLogout. The order, profile,
 * favourites, follow, fans, about and feedback rows all call onClickDeepIn with the clicked view,
 * which that method tells apart by id.
 */
package com.zenrilor.melkor.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;

public class MeMoreActivity$$ViewInjector<T extends com.zenrilor.melkor.ui.me.MeMoreActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.follow_count_txt, "field 'follow_count_txt'");
    target.follow_count_txt = finder.castView(view, R.id.follow_count_txt, "field 'follow_count_txt'");
    view = finder.findRequiredView(source, R.id.fans_count_txt, "field 'fans_count_txt'");
    target.fans_count_txt = finder.castView(view, R.id.fans_count_txt, "field 'fans_count_txt'");
    // The order row is needed twice: as the mOrder_layout field whose visibility the activity
    // changes, and as a click source. The same found view serves both.
    view = finder.findRequiredView(source, R.id.my_order_row, "field 'mOrder_layout' and method 'onClickDeepIn'");
    target.mOrder_layout = finder.castView(view, R.id.my_order_row, "field 'mOrder_layout'");
    // doClick forwards the clicked view, so onClickDeepIn can switch on its id. The debouncing
    // base class drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickDeepIn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_img, "field 'mOrder_ImageView'");
    target.mOrder_ImageView = finder.castView(view, R.id.order_img, "field 'mOrder_ImageView'");
    view = finder.findRequiredView(source, R.id.order_tv, "field 'mOrder_TextView'");
    target.mOrder_TextView = finder.castView(view, R.id.order_tv, "field 'mOrder_TextView'");
    // The logout button only needs a listener, not a field, so its view is not stored.
    view = finder.findRequiredView(source, R.id.logout_btn, "method 'onClickLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickLogout();
      }
    });
    view = finder.findRequiredView(source, R.id.modify_profile_row, "method 'onClickDeepIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickDeepIn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_fav_row, "method 'onClickDeepIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickDeepIn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_follow_row, "method 'onClickDeepIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickDeepIn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_fans_row, "method 'onClickDeepIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickDeepIn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_us_row, "method 'onClickDeepIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickDeepIn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.feed_back_row, "method 'onClickDeepIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickDeepIn(p0);
      }
    });
  }

  /**
   * Only the five stored fields are cleared; the click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.follow_count_txt = null;
    target.fans_count_txt = null;
    target.mOrder_layout = null;
    target.mOrder_ImageView = null;
    target.mOrder_TextView = null;
  }
}
