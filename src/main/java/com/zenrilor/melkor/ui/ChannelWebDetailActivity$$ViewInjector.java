/*
 * Looks up four views by resource id in the source and stores each, cast to its widget type, in
 * the matching field of the target activity. The back text view and the more image button both
 * forward clicks to the target's single onClick method. The string passed with each lookup names
 * the field, and the method where there is one, for the finder to report if that view cannot be
 * found or cast. reset releases those view references again.
 */
package com.zenrilor.melkor.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;

public class ChannelWebDetailActivity$$ViewInjector<T extends ChannelWebDetailActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The finder throws rather than returning null when the id is absent, so a layout without
        // this view fails at inject time, not at first use.
        view = finder.findRequiredView(source, R.id.backto_channel_webtail, "field 'mBackToChannel_TextView' and method 'onClick'");
        target.mBackToChannel_TextView = (TextView) finder.castView(view, R.id.backto_channel_webtail, "field 'mBackToChannel_TextView'");
        // ButterKnife's debouncing listener drops taps that follow too closely, so a double tap
        // triggers onClick once. onClick then tells the two buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.channel_detail_title, "field 'mChannelTitle'");
        target.mChannelTitle = (TextView) finder.castView(view, R.id.channel_detail_title, "field 'mChannelTitle'");
        view = finder.findRequiredView(source, R.id.channel_detail_more_imgbt, "field 'mCannelDetail_ImageButton' and method 'onClick'");
        target.mCannelDetail_ImageButton = (ImageButton) finder.castView(view, R.id.channel_detail_more_imgbt, "field 'mCannelDetail_ImageButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.channel_webdetail_web, "field 'mCannelWeb_WebView'");
        target.mCannelWeb_WebView = (WebView) finder.castView(view, R.id.channel_webdetail_web, "field 'mCannelWeb_WebView'");
    }

    /**
     * Clears each field that inject set, leaving the target with no view references.
     */
    @Override public void reset(T target) {
        target.mBackToChannel_TextView = null;
        target.mChannelTitle = null;
        target.mCannelDetail_ImageButton = null;
        target.mCannelWeb_WebView = null;
    }
}
