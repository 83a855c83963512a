/*
 * Binds the eight view fields of SwipeAdapter.ViewHolder from a channel row by resource ID, and
 * clears them again. inject looks up each ID in source with findRequiredView, which fails with the
 * quoted field description when the ID is absent. It then casts the view to the field's type and
 * stores it. The row layout must therefore hold all eight IDs with compatible view types. reset
 * nulls every field, so the holder no longer refers to the row's widgets.
 */
package com.zenrilor.melkor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenrilor.melkor.R;

public class SwipeAdapter$ViewHolder$$ViewInjector<T extends SwipeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channel_info, "field 'mChannelItem_layout'");
    // Cast to LinearLayout, the type of mChannelItem_layout; a view of another type at this ID
    // fails the cast.
    target.mChannelItem_layout = finder.castView(view, R.id.channel_info, "field 'mChannelItem_layout'");
    view = finder.findRequiredView(source, R.id.channel_icon_img, "field 'mChannelIcon_ImageView'");
    target.mChannelIcon_ImageView = finder.castView(view, R.id.channel_icon_img, "field 'mChannelIcon_ImageView'");
    view = finder.findRequiredView(source, R.id.channel_bar_img, "field 'mChannelBar_ImageView'");
    target.mChannelBar_ImageView = finder.castView(view, R.id.channel_bar_img, "field 'mChannelBar_ImageView'");
    view = finder.findRequiredView(source, R.id.channel_title_tv, "field 'mChannelTitle_TextView'");
    target.mChannelTitle_TextView = finder.castView(view, R.id.channel_title_tv, "field 'mChannelTitle_TextView'");
    view = finder.findRequiredView(source, R.id.channel_attention_tv, "field 'mChannelAttention_TextView'");
    target.mChannelAttention_TextView = finder.castView(view, R.id.channel_attention_tv, "field 'mChannelAttention_TextView'");
    view = finder.findRequiredView(source, R.id.channel_acount_tv, "field 'mChannelAcount_TextView'");
    target.mChannelAcount_TextView = finder.castView(view, R.id.channel_acount_tv, "field 'mChannelAcount_TextView'");
    view = finder.findRequiredView(source, R.id.channel_attention, "field 'mattention_layout'");
    // The attention panel binds as a RelativeLayout, the only field of that type.
    target.mattention_layout = finder.castView(view, R.id.channel_attention, "field 'mattention_layout'");
    view = finder.findRequiredView(source, R.id.channel_slide_attention, "field 'mslideAttention_TextView'");
    // The last binding is the label whose text SwipeAdapter switches between the attention and
    // cancel-attention strings.
    target.mslideAttention_TextView = finder.castView(view, R.id.channel_slide_attention, "field 'mslideAttention_TextView'");
  }

  @Override public void reset(T target) {
    target.mChannelItem_layout = null;
    target.mChannelIcon_ImageView = null;
    target.mChannelBar_ImageView = null;
    target.mChannelTitle_TextView = null;
    target.mChannelAttention_TextView = null;
    target.mChannelAcount_TextView = null;
    target.mattention_layout = null;
    target.mslideAttention_TextView = null;
  }
}
