/*
 * Binds each field of FeedsMainAdapter.ViewHolder to its view in a feed row by resource id, and
 * can clear those fields again. ButterKnife.inject, called from the holder's constructor, finds
 * this injector by the holder's class name and runs inject on the row view. inject looks up each
 * required view, casts it to the field's declared type and assigns it. reset sets the same fields
 * back to null. The set of ids here must match the @InjectView fields on the holder one for one.
 */
package com.zenrilor.melkor.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zenrilor.melkor.R;

/**
 * The bound on T lets this injector serve ViewHolder or any subclass of it. The fields it writes
 * are package-private on the holder, so this class has to sit in the same package.
 */
public class FeedsMainAdapter$ViewHolder$$ViewInjector<T extends com.zenrilor.melkor.ui.adapter.FeedsMainAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each pair of steps first calls findRequiredView, which throws if the id is absent from source.
   * It then calls castView, which throws if the view is not of the field's type, and the quoted
   * string names the field in that error. So a row layout missing any of these 25 ids fails as
   * soon as a holder is built, rather than leaving a null field to crash later.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local view is reused for every lookup; only the assignment to the target field
    // keeps each result.
    view = finder.findRequiredView(source, R.id.feeds_jiajin_available_layout, "field 'mJiajin_LinearLayout'");
    target.mJiajin_LinearLayout = finder.castView(view, R.id.feeds_jiajin_available_layout, "field 'mJiajin_LinearLayout'");
    view = finder.findRequiredView(source, R.id.feeds_jiajin_content_tv, "field 'mJiajin_TextView'");
    target.mJiajin_TextView = finder.castView(view, R.id.feeds_jiajin_content_tv, "field 'mJiajin_TextView'");
    view = finder.findRequiredView(source, R.id.feeds_jiajin_imgbtn, "field 'mJiajin_ImageView'");
    target.mJiajin_ImageView = finder.castView(view, R.id.feeds_jiajin_imgbtn, "field 'mJiajin_ImageView'");
    view = finder.findRequiredView(source, R.id.circle_touxiang_img, "field 'mTouxiang_ImageView'");
    target.mTouxiang_ImageView = finder.castView(view, R.id.circle_touxiang_img, "field 'mTouxiang_ImageView'");
    view = finder.findRequiredView(source, R.id.circle_picture_img, "field 'mCircle_picture_ImageView'");
    target.mCircle_picture_ImageView = finder.castView(view, R.id.circle_picture_img, "field 'mCircle_picture_ImageView'");
    view = finder.findRequiredView(source, R.id.circle_vip_img, "field 'mVip_ImageView'");
    target.mVip_ImageView = finder.castView(view, R.id.circle_vip_img, "field 'mVip_ImageView'");
    view = finder.findRequiredView(source, R.id.feeds_frends_user_xingming_tv, "field 'mXingming_TextView'");
    target.mXingming_TextView = finder.castView(view, R.id.feeds_frends_user_xingming_tv, "field 'mXingming_TextView'");
    view = finder.findRequiredView(source, R.id.feeds_shijian_tv, "field 'mShijian_TextView'");
    target.mShijian_TextView = finder.castView(view, R.id.feeds_shijian_tv, "field 'mShijian_TextView'");
    view = finder.findRequiredView(source, R.id.channel_acount_tv, "field 'mChannel_TextView'");
    target.mChannel_TextView = finder.castView(view, R.id.channel_acount_tv, "field 'mChannel_TextView'");
    view = finder.findRequiredView(source, R.id.feeds_message_content_tv, "field 'mMessageContent_TextView'");
    target.mMessageContent_TextView = finder.castView(view, R.id.feeds_message_content_tv, "field 'mMessageContent_TextView'");
    view = finder.findRequiredView(source, R.id.feeds_message_more_img, "field 'mMessageMore_img'");
    target.mMessageMore_img = finder.castView(view, R.id.feeds_message_more_img, "field 'mMessageMore_img'");
    view = finder.findRequiredView(source, R.id.feeds_picture_img, "field 'mPicture_ImageView'");
    target.mPicture_ImageView = finder.castView(view, R.id.feeds_picture_img, "field 'mPicture_ImageView'");
    view = finder.findRequiredView(source, R.id.feeds_newstyle_pictrue_layout, "field 'mNewPictrue_show_layout'");
    target.mNewPictrue_show_layout = finder.castView(view, R.id.feeds_newstyle_pictrue_layout, "field 'mNewPictrue_show_layout'");
    view = finder.findRequiredView(source, R.id.feeds_frends_read_tv, "field 'mFrendsRead_TextView'");
    target.mFrendsRead_TextView = finder.castView(view, R.id.feeds_frends_read_tv, "field 'mFrendsRead_TextView'");
    view = finder.findRequiredView(source, R.id.feeds_frends_zan_tv, "field 'mFrendsZan_TextView'");
    target.mFrendsZan_TextView = finder.castView(view, R.id.feeds_frends_zan_tv, "field 'mFrendsZan_TextView'");
    view = finder.findRequiredView(source, R.id.feeds_frends_talk_imgbt, "field 'mFrendsTalk_ImageButton'");
    target.mFrendsTalk_ImageButton = finder.castView(view, R.id.feeds_frends_talk_imgbt, "field 'mFrendsTalk_ImageButton'");
    view = finder.findRequiredView(source, R.id.feeds_frends_condition_imgbt, "field 'mFrendsLike_ImageButton'");
    target.mFrendsLike_ImageButton = finder.castView(view, R.id.feeds_frends_condition_imgbt, "field 'mFrendsLike_ImageButton'");
    view = finder.findRequiredView(source, R.id.feeds_frends_zan_imgbt, "field 'mFrendsZan_ImageButton'");
    target.mFrendsZan_ImageButton = finder.castView(view, R.id.feeds_frends_zan_imgbt, "field 'mFrendsZan_ImageButton'");
    view = finder.findRequiredView(source, R.id.feeds_frends_zan_add_tv, "field 'mZanADD_TextView'");
    target.mZanADD_TextView = finder.castView(view, R.id.feeds_frends_zan_add_tv, "field 'mZanADD_TextView'");
    view = finder.findRequiredView(source, R.id.feed_voice_layout, "field 'mVoicePlay_layout'");
    target.mVoicePlay_layout = finder.castView(view, R.id.feed_voice_layout, "field 'mVoicePlay_layout'");
    view = finder.findRequiredView(source, R.id.voice_layout, "field 'mVoice_layout'");
    target.mVoice_layout = finder.castView(view, R.id.voice_layout, "field 'mVoice_layout'");
    view = finder.findRequiredView(source, R.id.feed_voice_play_tv, "field 'mVoicePlay_TextView'");
    target.mVoicePlay_TextView = finder.castView(view, R.id.feed_voice_play_tv, "field 'mVoicePlay_TextView'");
    // mVoiceBroad_ImageView and mDtRefresh are custom view classes on the holder, so the layout
    // must declare those classes for these two ids, not plain image views.
    view = finder.findRequiredView(source, R.id.feed_void_img, "field 'mVoiceBroad_ImageView'");
    target.mVoiceBroad_ImageView = finder.castView(view, R.id.feed_void_img, "field 'mVoiceBroad_ImageView'");
    view = finder.findRequiredView(source, R.id.DTRefresh_voice, "field 'mDtRefresh'");
    target.mDtRefresh = finder.castView(view, R.id.DTRefresh_voice, "field 'mDtRefresh'");
    // The web view is bound for every row, although the adapter makes it visible only in the first
    // row of a channel feed.
    view = finder.findRequiredView(source, R.id.channel_plugin_webview, "field 'mChannelPlugin_WebView'");
    target.mChannelPlugin_WebView = finder.castView(view, R.id.channel_plugin_webview, "field 'mChannelPlugin_WebView'");
  }

  /**
   * Clears, in the same order, every field that inject set, so the holder stops referencing the
   * row's views. A field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.mJiajin_LinearLayout = null;
    target.mJiajin_TextView = null;
    target.mJiajin_ImageView = null;
    target.mTouxiang_ImageView = null;
    target.mCircle_picture_ImageView = null;
    target.mVip_ImageView = null;
    target.mXingming_TextView = null;
    target.mShijian_TextView = null;
    target.mChannel_TextView = null;
    target.mMessageContent_TextView = null;
    target.mMessageMore_img = null;
    target.mPicture_ImageView = null;
    target.mNewPictrue_show_layout = null;
    target.mFrendsRead_TextView = null;
    target.mFrendsZan_TextView = null;
    target.mFrendsTalk_ImageButton = null;
    target.mFrendsLike_ImageButton = null;
    target.mFrendsZan_ImageButton = null;
    target.mZanADD_TextView = null;
    target.mVoicePlay_layout = null;
    target.mVoice_layout = null;
    target.mVoicePlay_TextView = null;
    target.mVoiceBroad_ImageView = null;
    target.mDtRefresh = null;
    target.mChannelPlugin_WebView = null;
  }
}
