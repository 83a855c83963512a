/*
 * Binds the introduction activity's views after its layout is set. inject looks up each required
 * view by id, casts it to the field's type and stores it on the target, then hooks the back button
 * to the target's OnClick. reset clears the three view fields again.
 */
package com.zenrilor.melkor.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.DTRefreshLogding;

public class IntruductionWebActivity$$ViewInjector<T extends com.zenrilor.melkor.ui.IntruductionWebActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is missing from the
        // layout, so a layout without any of these ids stops injection.
        view = (View) finder.findRequiredView(source, R.id.introduce_title, "field 'mTitle_TextView'");
        target.mTitle_TextView = (TextView) finder.castView(view, R.id.introduce_title, "field 'mTitle_TextView'");
        view = (View) finder.findRequiredView(source, R.id.DTRefresh_web, "field 'mDTRefreshLogding'");
        target.mDTRefreshLogding = (DTRefreshLogding) finder.castView(view, R.id.DTRefresh_web, "field 'mDTRefreshLogding'");
        view = (View) finder.findRequiredView(source, R.id.introduce_web, "field 'mIntroduce_WebView'");
        target.mIntroduce_WebView = (WebView) finder.castView(view, R.id.introduce_web, "field 'mIntroduce_WebView'");
        view = (View) finder.findRequiredView(source, R.id.back_introduce, "method 'OnClick'");
        // The debouncing listener drops repeat taps that arrive close together, so a quick double
        // tap yields one OnClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the fields are cleared; the click listener stays on the back view.
        target.mTitle_TextView = null;
        target.mDTRefreshLogding = null;
        target.mIntroduce_WebView = null;
    }
}
