/*
 * Binds the five widget fields of RankAdapter.ViewHolder from a row view by resource ID, and
 * clears them again. inject looks up each ID in source, casts the view to the field's type and
 * assigns it. findRequiredView fails with the given field description when an ID is missing, so
 * the row layout must contain all five. reset sets every field back to null, dropping the holder's
 * view references.
 */
package com.zenrilor.melkor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenrilor.melkor.R;

public class RankAdapter$ViewHolder$$ViewInjector<T extends RankAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feed_type_img, "field 'mFeedType_ImageView'");
    // castView converts the found view to the field's declared type, ImageView here.
    target.mFeedType_ImageView = finder.castView(view, R.id.feed_type_img, "field 'mFeedType_ImageView'");
    view = finder.findRequiredView(source, R.id.feed_detail_img, "field 'mFeedDetail_ImageView'");
    target.mFeedDetail_ImageView = finder.castView(view, R.id.feed_detail_img, "field 'mFeedDetail_ImageView'");
    view = finder.findRequiredView(source, R.id.feed_detail_tv, "field 'mFeedDetail_TextView'");
    target.mFeedDetail_TextView = finder.castView(view, R.id.feed_detail_tv, "field 'mFeedDetail_TextView'");
    view = finder.findRequiredView(source, R.id.feed_voice_time_tv, "field 'mVoiceTime_TextView'");
    target.mVoiceTime_TextView = finder.castView(view, R.id.feed_voice_time_tv, "field 'mVoiceTime_TextView'");
    view = finder.findRequiredView(source, R.id.fav_count_tv, "field 'mlickAccount_TextView'");
    target.mlickAccount_TextView = finder.castView(view, R.id.fav_count_tv, "field 'mlickAccount_TextView'");
  }

  @Override public void reset(T target) {
    target.mFeedType_ImageView = null;
    target.mFeedDetail_ImageView = null;
    target.mFeedDetail_TextView = null;
    target.mVoiceTime_TextView = null;
    target.mlickAccount_TextView = null;
  }
}
