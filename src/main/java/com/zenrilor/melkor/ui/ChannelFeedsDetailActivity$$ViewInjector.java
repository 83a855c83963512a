/*
 * Binds the views of ChannelFeedsDetailActivity's layout to its fields by resource id, and sends
 * clicks on six of those views to the activity's single onClick, which switches on the view id.
 * inject must run after the activity has set its content view, because every lookup searches
 * source for the id. reset nulls the nine bound fields and leaves the click listeners on the
 * views.
 */
package com.zenrilor.melkor.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;

public class ChannelFeedsDetailActivity$$ViewInjector<T extends ChannelFeedsDetailActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so each id listed here must exist in channel_feeds_layout. castView then checks
        // the view against the field's declared type.
        view = finder.findRequiredView(source, R.id.backto_channel_feeds, "field 'mBackto_channelFeeds_Button' and method 'onClick'");
        target.mBackto_channelFeeds_Button = finder.castView(view, R.id.backto_channel_feeds, "field 'mBackto_channelFeeds_Button'");
        // The debouncing listener ignores further clicks until the current one has been handled on
        // the main thread, so a quick double tap on back or submit reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.channel_detail_title, "field 'mChannelTitle_TextView'");
        target.mChannelTitle_TextView = finder.castView(view, R.id.channel_detail_title, "field 'mChannelTitle_TextView'");
        view = finder.findRequiredView(source, R.id.channel_detail_more_imgbt, "field 'mChannelMore_ImageButton' and method 'onClick'");
        target.mChannelMore_ImageButton = finder.castView(view, R.id.channel_detail_more_imgbt, "field 'mChannelMore_ImageButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.channel_feeds_pull_refresh_list, "field 'mChannelFeedsRefresh_PListView'");
        target.mChannelFeedsRefresh_PListView = finder.castView(view, R.id.channel_feeds_pull_refresh_list, "field 'mChannelFeedsRefresh_PListView'");
        view = finder.findRequiredView(source, R.id.publish_picture_img, "field 'mPublicPictur_ImageView' and method 'onClick'");
        target.mPublicPictur_ImageView = finder.castView(view, R.id.publish_picture_img, "field 'mPublicPictur_ImageView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.publish_msg_et, "field 'mPublicMSG_EditText'");
        target.mPublicMSG_EditText = finder.castView(view, R.id.publish_msg_et, "field 'mPublicMSG_EditText'");
        view = finder.findRequiredView(source, R.id.publish_submit_btn, "field 'mPublicSubmit_Button' and method 'onClick'");
        target.mPublicSubmit_Button = finder.castView(view, R.id.publish_submit_btn, "field 'mPublicSubmit_Button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.loading_err_layout, "field 'mLoadingErr_layout' and method 'onClick'");
        target.mLoadingErr_layout = finder.castView(view, R.id.loading_err_layout, "field 'mLoadingErr_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.blank_tv, "field 'mBlank_TextView'");
        target.mBlank_TextView = finder.castView(view, R.id.blank_tv, "field 'mBlank_TextView'");
        // This view is looked up only for its click handler. No field holds it, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.channel_top_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the field references are cleared. The views keep their listeners, which still point at
     * target.
     */
    @Override public void reset(T target) {
        target.mBackto_channelFeeds_Button = null;
        target.mChannelTitle_TextView = null;
        target.mChannelMore_ImageButton = null;
        target.mChannelFeedsRefresh_PListView = null;
        target.mPublicPictur_ImageView = null;
        target.mPublicMSG_EditText = null;
        target.mPublicSubmit_Button = null;
        target.mLoadingErr_layout = null;
        target.mBlank_TextView = null;
    }
}
