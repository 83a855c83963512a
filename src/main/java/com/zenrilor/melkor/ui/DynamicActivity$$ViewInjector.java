/*
 * Binds DynamicActivity's views and click handlers after its layout is set. inject looks up each
 * id through the ButterKnife Finder, casts the view to its field's type, stores it in the
 * activity, and for clickable ids attaches a listener that forwards to DynamicActivity.onClick.
 * reset reverses the field half by nulling every field inject assigned. Lookups run in a fixed
 * order, so a missing id stops binding at that point: fields bound earlier keep their values and
 * later ones stay null.
 */
package com.zenrilor.melkor.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.DTRefreshLogding;
import com.zenrilor.melkor.ui.view.VoiceLogding;

/**
 * The type parameter lets one injector serve DynamicActivity and any subclass of it. The fields
 * are assigned directly, which compiles because they have package access and this class is in the
 * same package.
 */
public class DynamicActivity$$ViewInjector<T extends com.zenrilor.melkor.ui.DynamicActivity>
        implements ButterKnife.Injector<T> {
    /**
     * Finder hides whether source is an Activity or a View, so the same lookups work for both. The
     * target is final because every anonymous listener below captures it and calls back into it
     * long after inject returns.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup. Each block overwrites it before its listener
        // captures anything, and the listeners receive the clicked view as p0 rather than reading
        // this variable.
        View view;
        // findRequiredView throws when the id is not in the inflated layout. The quoted
        // description is only used to build that error message, naming the field or method that
        // needed the view.
        view = (View) finder.findRequiredView(source, R.id.dynamic_pictrue_group, "field 'mDynamicPictrueGroup_LinearLayout'");
        // castView checks the found view against the field's declared type. A layout that puts a
        // different widget class under this id fails here with the same descriptive message, not
        // later with a ClassCastException.
        target.mDynamicPictrueGroup_LinearLayout = finder.<LinearLayout>castView(view, R.id.dynamic_pictrue_group, "field 'mDynamicPictrueGroup_LinearLayout'");
        // The description names both the field and onClick, so a missing view is reported against
        // both bindings that depend on it.
        view = (View) finder.findRequiredView(source, R.id.channel_info, "field 'mGotoChannel_RelativeLayout' and method 'onClick'");
        // The generic argument follows the field's declared type, which is LinearLayout even
        // though the field name ends in RelativeLayout.
        target.mGotoChannel_RelativeLayout = finder.<LinearLayout>castView(view, R.id.channel_info, "field 'mGotoChannel_RelativeLayout'");
        // DebouncingOnClickListener drops a second click that arrives before it has re-enabled
        // itself, so a fast double tap reaches onClick once. doClick is its hook for the click
        // that gets through.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Each of these listeners forwards the clicked view unchanged, and
                // DynamicActivity.onClick tells the ten clickable ids apart by switching on getId.
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.dynamic_backto_feeds, "field 'mDaynammicBackToFeeds_Button' and method 'onClick'");
        target.mDaynammicBackToFeeds_Button = finder.<TextView>castView(view, R.id.dynamic_backto_feeds, "field 'mDaynammicBackToFeeds_Button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.dynamic_frends_talk_imgbt, "field 'mDynamicTalk_ImageButton' and method 'onClick'");
        target.mDynamicTalk_ImageButton = finder.<ImageButton>castView(view, R.id.dynamic_frends_talk_imgbt, "field 'mDynamicTalk_ImageButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.dynamic_frends_condition_imgbt, "field 'mDynamicCondition_ImageButton' and method 'onClick'");
        target.mDynamicCondition_ImageButton = finder.<ImageButton>castView(view, R.id.dynamic_frends_condition_imgbt, "field 'mDynamicCondition_ImageButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.dynamic_frends_zan_imgbt, "field 'mDynamicZan_ImageButton' and method 'onClick'");
        target.mDynamicZan_ImageButton = finder.<ImageButton>castView(view, R.id.dynamic_frends_zan_imgbt, "field 'mDynamicZan_ImageButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.dynamic_frends_zan_add_tv, "field 'mDynamicZanAdd_TextView'");
        target.mDynamicZanAdd_TextView = finder.<TextView>castView(view, R.id.dynamic_frends_zan_add_tv, "field 'mDynamicZanAdd_TextView'");
        // The avatar is both stored in a field and made clickable. onClick handles its id in the
        // same branch as the nickname text bound further down.
        view = (View) finder.findRequiredView(source, R.id.circle_touxiang_img, "field 'mDynamicTouxing_ImageView' and method 'onClick'");
        target.mDynamicTouxing_ImageView = finder.<ImageView>castView(view, R.id.circle_touxiang_img, "field 'mDynamicTouxing_ImageView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.circle_picture_img, "field 'mDynamicCircle_picture_ImageView'");
        target.mDynamicCircle_picture_ImageView = finder.<ImageView>castView(view, R.id.circle_picture_img, "field 'mDynamicCircle_picture_ImageView'");
        view = (View) finder.findRequiredView(source, R.id.circle_vip_img, "field 'mDynamicVIP_ImageView'");
        target.mDynamicVIP_ImageView = finder.<ImageView>castView(view, R.id.circle_vip_img, "field 'mDynamicVIP_ImageView'");
        view = (View) finder.findRequiredView(source, R.id.dynamic_frends_user_xingming_tv, "field 'mDynamicNickName_TextView' and method 'onClick'");
        target.mDynamicNickName_TextView = finder.<TextView>castView(view, R.id.dynamic_frends_user_xingming_tv, "field 'mDynamicNickName_TextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.dynamic_shijian_tv, "field 'mDynamicDate_TextView'");
        target.mDynamicDate_TextView = finder.<TextView>castView(view, R.id.dynamic_shijian_tv, "field 'mDynamicDate_TextView'");
        view = (View) finder.findRequiredView(source, R.id.dynamic_video_web, "field 'mVideo_WebView'");
        target.mVideo_WebView = finder.<WebView>castView(view, R.id.dynamic_video_web, "field 'mVideo_WebView'");
        // mVideo_View is declared as a plain View, so the found view is stored without a castView
        // check.
        view = (View) finder.findRequiredView(source, R.id.dynamic_video_web_top, "field 'mVideo_View'");
        target.mVideo_View = view;
        view = (View) finder.findRequiredView(source, R.id.web_main_layout, "field 'mVideo_layout'");
        target.mVideo_layout = finder.<FrameLayout>castView(view, R.id.web_main_layout, "field 'mVideo_layout'");
        view = (View) finder.findRequiredView(source, R.id.dynamic_attention_layout, "field 'mDynamicAttention_layout'");
        target.mDynamicAttention_layout = finder.<RelativeLayout>castView(view, R.id.dynamic_attention_layout, "field 'mDynamicAttention_layout'");
        view = (View) finder.findRequiredView(source, R.id.dynamic_attentioned_layout, "field 'mDynamicAttentionOver_layout'");
        target.mDynamicAttentionOver_layout = finder.<RelativeLayout>castView(view, R.id.dynamic_attentioned_layout, "field 'mDynamicAttentionOver_layout'");
        view = (View) finder.findRequiredView(source, R.id.dynamic_message_content_tv, "field 'mDynamicMessage_TextView'");
        target.mDynamicMessage_TextView = finder.<TextView>castView(view, R.id.dynamic_message_content_tv, "field 'mDynamicMessage_TextView'");
        view = (View) finder.findRequiredView(source, R.id.dynamic_frends_read_tv, "field 'mDynamicRead_TextView'");
        target.mDynamicRead_TextView = finder.<TextView>castView(view, R.id.dynamic_frends_read_tv, "field 'mDynamicRead_TextView'");
        view = (View) finder.findRequiredView(source, R.id.dynamic_frends_zan_tv, "field 'mDynamicZanAcount_TextView'");
        target.mDynamicZanAcount_TextView = finder.<TextView>castView(view, R.id.dynamic_frends_zan_tv, "field 'mDynamicZanAcount_TextView'");
        view = (View) finder.findRequiredView(source, R.id.channel_icon_img, "field 'mDynamicChannelIcon_ImageView'");
        target.mDynamicChannelIcon_ImageView = finder.<ImageView>castView(view, R.id.channel_icon_img, "field 'mDynamicChannelIcon_ImageView'");
        view = (View) finder.findRequiredView(source, R.id.channel_title_tv, "field 'mDynamicChannelTitle_TextView'");
        target.mDynamicChannelTitle_TextView = finder.<TextView>castView(view, R.id.channel_title_tv, "field 'mDynamicChannelTitle_TextView'");
        view = (View) finder.findRequiredView(source, R.id.channel_attention_tv, "field 'mDynamicChannelAttention_TextView'");
        target.mDynamicChannelAttention_TextView = finder.<TextView>castView(view, R.id.channel_attention_tv, "field 'mDynamicChannelAttention_TextView'");
        view = (View) finder.findRequiredView(source, R.id.dynamic_voice_layout, "field 'mDynamicVoice_layout'");
        target.mDynamicVoice_layout = finder.<LinearLayout>castView(view, R.id.dynamic_voice_layout, "field 'mDynamicVoice_layout'");
        view = (View) finder.findRequiredView(source, R.id.voice_layout, "field 'mVoice_layout' and method 'onClick'");
        target.mVoice_layout = finder.<LinearLayout>castView(view, R.id.voice_layout, "field 'mVoice_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The custom view classes VoiceLogding and DTRefreshLogding go through the same type check
        // as the platform widgets.
        view = (View) finder.findRequiredView(source, R.id.dynamic_voice_play_img, "field 'mVoice_img'");
        target.mVoice_img = finder.<VoiceLogding>castView(view, R.id.dynamic_voice_play_img, "field 'mVoice_img'");
        view = (View) finder.findRequiredView(source, R.id.dynamic_voice_play_tv, "field 'mDynamicVoice_TextView'");
        target.mDynamicVoice_TextView = finder.<TextView>castView(view, R.id.dynamic_voice_play_tv, "field 'mDynamicVoice_TextView'");
        view = (View) finder.findRequiredView(source, R.id.DTRefresh_voice, "field 'mDtRefresh'");
        target.mDtRefresh = finder.<DTRefreshLogding>castView(view, R.id.DTRefresh_voice, "field 'mDtRefresh'");
        // This id is bound for its click only and has no field. reset therefore has nothing to
        // clear for it, and its listener stays attached to the view.
        view = (View) finder.findRequiredView(source, R.id.dynamic_attention_frame, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Like the frame above, this view gets a click listener but no field.
        view = (View) finder.findRequiredView(source, R.id.dynamic_more, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls the 28 fields that inject assigned, one for one, so the activity drops its view
     * references. Listeners set by inject are not removed from the views. Any activity code that
     * reads a view field after reset gets null.
     */
    public void reset(T target) {
        target.mDynamicPictrueGroup_LinearLayout = null;
        target.mGotoChannel_RelativeLayout = null;
        target.mDaynammicBackToFeeds_Button = null;
        target.mDynamicTalk_ImageButton = null;
        target.mDynamicCondition_ImageButton = null;
        target.mDynamicZan_ImageButton = null;
        target.mDynamicZanAdd_TextView = null;
        target.mDynamicTouxing_ImageView = null;
        target.mDynamicCircle_picture_ImageView = null;
        target.mDynamicVIP_ImageView = null;
        target.mDynamicNickName_TextView = null;
        target.mDynamicDate_TextView = null;
        target.mVideo_WebView = null;
        target.mVideo_View = null;
        target.mVideo_layout = null;
        target.mDynamicAttention_layout = null;
        target.mDynamicAttentionOver_layout = null;
        target.mDynamicMessage_TextView = null;
        target.mDynamicRead_TextView = null;
        target.mDynamicZanAcount_TextView = null;
        target.mDynamicChannelIcon_ImageView = null;
        target.mDynamicChannelTitle_TextView = null;
        target.mDynamicChannelAttention_TextView = null;
        target.mDynamicVoice_layout = null;
        target.mVoice_layout = null;
        target.mVoice_img = null;
        target.mDynamicVoice_TextView = null;
        target.mDtRefresh = null;
    }
}
