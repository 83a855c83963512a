/*
 * Wires StatisticsActivity's layout views into its fields and sends clicks on the back button and
 * the more-fans row to its onClick method. inject must run after the activity's content view
 * exists, because every lookup is required and fails with its description string if an id is
 * absent. reset clears the same seven fields that inject fills.
 */
package com.zenrilor.melkor.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;

public class StatisticsActivity$$ViewInjector<T extends com.zenrilor.melkor.ui.StatisticsActivity> implements ButterKnife.Injector<T> {

    /**
     * ButterKnife调用此方法执行绑定工作。
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.static_title, "field 'mTitleTextView'");
        // 将view赋给target.mTitleTextView
        target.mTitleTextView = finder.castView(view, R.id.static_title, "field 'mTitleTextView'");

        // The same view object is both stored in the field and given the listener, so the field
        // and the click handler refer to one button.
        view = finder.findRequiredView(source, R.id.static_back, "field 'mStatic_back' and method 'onClick'");
        // 类型转化
        target.mStatic_back = finder.castView(view, R.id.static_back, "field 'mStatic_back'");
        // DebouncingOnClickListener drops further clicks until the main thread has re-enabled it,
        // so a rapid double tap on back calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through so onClick can switch on its id. The
                // fans_more listener below calls the same method.
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.fans_more, "field 'mFansMore_layout' and method 'onClick'");
        target.mFansMore_layout = finder.castView(view, R.id.fans_more, "field 'mFansMore_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.static_fans_layout, "field 'mFans_layout'");
        target.mFans_layout = finder.castView(view, R.id.static_fans_layout, "field 'mFans_layout'");

        view = finder.findRequiredView(source, R.id.fans_label, "field 'mFansLabal_layout'");
        target.mFansLabal_layout = finder.castView(view, R.id.fans_label, "field 'mFansLabal_layout'");

        view = finder.findRequiredView(source, R.id.static_fav_rank_layout, "field 'mFollowerRank_layout'");
        target.mFollowerRank_layout = finder.castView(view, R.id.static_fav_rank_layout, "field 'mFollowerRank_layout'");

        // castView reports the description string if the view under this id is not a ListView.
        view = finder.findRequiredView(source, R.id.static_rank_list, "field 'mRankList_ListView'");
        target.mRankList_ListView = finder.castView(view, R.id.static_rank_list, "field 'mRankList_ListView'");
    }

    /**
     * ButterKnife实现unbind方法，在此解绑
     */
    @Override
    public void reset(T target) {
        // view置空
        target.mTitleTextView = null;
        // Clears the activity's references to the views. Code that touches these fields after
        // reset sees null.
        target.mStatic_back = null;
        target.mFansMore_layout = null;
        target.mFans_layout = null;
        target.mFansLabal_layout = null;
        target.mFollowerRank_layout = null;
        target.mRankList_ListView = null;
    }
}
