/*
 * Binds the channel-introduction screen's four views into the activity's fields and routes clicks
 * to its onClick. inject looks up each id in the source with findRequiredView, casts the view to
 * the field's type and stores it. The back button and the follow-state text view also get a click
 * listener. reset sets the four fields back to null.
 */
package com.zenrilor.melkor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;

public class ChannelIntrodeuceDetailActivity$$ViewInjector<T extends ChannelIntrodeuceDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method that needed it, for the error message.
    view = finder.findRequiredView(source, R.id.backto_channel_details, "field 'mBackToDetail_Button' and method 'onClick'");
    target.mBackToDetail_Button = finder.castView(view, R.id.backto_channel_details, "field 'mBackToDetail_Button'");
    // The back button and the follow-state view both forward to the same onClick, which tells them
    // apart by view id. The debouncing listener collapses clicks that arrive in quick succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.channel_name_tv, "field 'mChannelName_TextView'");
    target.mChannelName_TextView = finder.castView(view, R.id.channel_name_tv, "field 'mChannelName_TextView'");
    view = finder.findRequiredView(source, R.id.channel_condition_tv, "field 'mCondition_TextView' and method 'onClick'");
    target.mCondition_TextView = finder.castView(view, R.id.channel_condition_tv, "field 'mCondition_TextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.channel_introduction, "field 'mIntroduction_TextView'");
    target.mIntroduction_TextView = finder.castView(view, R.id.channel_introduction, "field 'mIntroduction_TextView'");
  }

  /**
   * Clears every bound field, so the views are not referenced from the activity after reset.
   */
  @Override public void reset(T target) {
    target.mBackToDetail_Button = null;
    target.mChannelName_TextView = null;
    target.mCondition_TextView = null;
    target.mIntroduction_TextView = null;
  }
}
