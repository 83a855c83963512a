/*
 * Binds the views of a MessagesFragment to its fields and clears them again. inject finds each
 * view by resource id in source with findRequiredView, casts it to the field's type with castView,
 * and stores it on the target. For the two clickable layouts it also sets a
 * DebouncingOnClickListener that forwards the click to the target's onClick. reset nulls the same
 * ten fields that inject sets, so the fragment drops its references to discarded views.
 */
package com.zenrilor.melkor.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.SwipeListView;

public class MessagesFragment$$ViewInjector<T extends MessagesFragment> implements ButterKnife.Injector<T> {
    /**
     * The description string passed with each id names the field, and for the two clickable
     * layouts also the onClick method, that needs the view; findRequiredView uses it in the error
     * it raises when the view is not found.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.messages_title, "field 'mMessagesTitle_TextView'");
        target.mMessagesTitle_TextView = finder.castView(view, R.id.messages_title, "field 'mMessagesTitle_TextView'");
        // This view serves as both a field and a click source, so the listener is attached to the
        // uncast view right after the field is set.
        view = finder.findRequiredView(source, R.id.fav_like_layout, "field 'mFavLick_layout' and method 'onClick'");
        target.mFavLick_layout = finder.castView(view, R.id.fav_like_layout, "field 'mFavLick_layout'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    // The debouncing listener ignores clicks that come in right after one it has
                    // already handled. doClick receives the clicked view, so the single
                    // target.onClick can tell the two layouts apart by id.
                    @Override public void doClick(
                            View p0) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.fav_like_tv, "field 'mFavLickAccount_TextView'");
        target.mFavLickAccount_TextView = finder.castView(view, R.id.fav_like_tv, "field 'mFavLickAccount_TextView'");
        view = finder.findRequiredView(source, R.id.contact_layout, "field 'mContact_layout'");
        target.mContact_layout = finder.castView(view, R.id.contact_layout, "field 'mContact_layout'");
        view = finder.findRequiredView(source, R.id.message_contact_person_list, "field 'mContact_ListView'");
        target.mContact_ListView = finder.castView(view, R.id.message_contact_person_list, "field 'mContact_ListView'");
        view = finder.findRequiredView(source, R.id.tv_connect_errormsg, "field 'mNetError_TextView'");
        target.mNetError_TextView = finder.castView(view, R.id.tv_connect_errormsg, "field 'mNetError_TextView'");
        // This has the same wiring as fav_like_layout. Both layouts share one onClick, which
        // switches on the view id.
        view = finder.findRequiredView(source, R.id.net_error_item, "field 'mNetErrorItem_Layout' and method 'onClick'");
        target.mNetErrorItem_Layout = finder.castView(view, R.id.net_error_item, "field 'mNetErrorItem_Layout'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.recent_title, "field 'mRecentTitleTextView'");
        target.mRecentTitleTextView = finder.castView(view, R.id.recent_title, "field 'mRecentTitleTextView'");
        view = finder.findRequiredView(source, R.id.tip_background_layout, "field 'mTipBackgroundLayout'");
        target.mTipBackgroundLayout = finder.castView(view, R.id.tip_background_layout, "field 'mTipBackgroundLayout'");
        view = finder.findRequiredView(source, R.id.tip_background_title, "field 'mTipBackgroundTitleTextView'");
        target.mTipBackgroundTitleTextView = finder.castView(view, R.id.tip_background_title, "field 'mTipBackgroundTitleTextView'");
    }

    /**
     * Only the fields are cleared here; the click listeners stay on the views themselves.
     */
    @Override public void reset(T target) {
        target.mMessagesTitle_TextView = null;
        target.mFavLick_layout = null;
        target.mFavLickAccount_TextView = null;
        target.mContact_layout = null;
        target.mContact_ListView = null;
        target.mNetError_TextView = null;
        target.mNetErrorItem_Layout = null;
        target.mRecentTitleTextView = null;
        target.mTipBackgroundLayout = null;
        target.mTipBackgroundTitleTextView = null;
    }
}
