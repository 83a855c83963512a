/*
 * Binds the views of InstructorCourseActvity's layout to its annotated fields, wires three of them
 * to its onClick, and clears those fields again in reset. inject works through the ids in a fixed
 * sequence. For each one it looks up the required view in the source, casts it to the field's type
 * and assigns it, and attaches a click listener where the field also names the handler. reset only
 * drops the field references and leaves the listeners on the views.
 */
package com.zenrilor.melkor.ui.pay;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.InScrollListView;

/**
 * The type parameter lets the same injector fill any subclass of InstructorCourseActvity, since
 * every field is reached through T.
 */
public class InstructorCourseActvity$$ViewInjector<T extends InstructorCourseActvity> implements ButterKnife.Injector<T> {
    /**
     * source is whatever the finder searches, such as the activity itself when
     * ButterKnife.inject(this) is called; the single local view variable is reused, so each cast
     * and listener applies to the view just found.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, quoting the given description, when the id is absent from the
        // layout, so all nineteen fields below are non-null once inject returns.
        view = finder.findRequiredView(source, R.id.backto_chat, "field 'mBackToChat_textview' and method 'onClick'");
        target.mBackToChat_textview = finder.castView(view, R.id.backto_chat, "field 'mBackToChat_textview'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap on the
        // back label reaches onClick once; the clicked view is passed on so onClick can switch on
        // its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.instructor_course_title, "field 'mInstructorTitle_TextView'");
        target.mInstructorTitle_TextView = finder.castView(view, R.id.instructor_course_title, "field 'mInstructorTitle_TextView'");
        // The info button and the buy layout below share this same onClick, which sends both to
        // the same promoter screen.
        view = finder.findRequiredView(source, R.id.instructor_info, "field 'mInstructorInfo_ImageButton' and method 'onClick'");
        target.mInstructorInfo_ImageButton = finder.castView(view, R.id.instructor_info, "field 'mInstructorInfo_ImageButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.buy_course_layout, "field 'mBuyCourse_layout' and method 'onClick'");
        target.mBuyCourse_layout = finder.castView(view, R.id.buy_course_layout, "field 'mBuyCourse_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on the lookups bind display-only views with no listener, covering in turn the
        // buyer section, the seller section, the description and the course list.
        view = finder.findRequiredView(source, R.id.circle_instructor_img, "field 'mBuyerAvatar_icon'");
        target.mBuyerAvatar_icon = finder.castView(view, R.id.circle_instructor_img, "field 'mBuyerAvatar_icon'");
        view = finder.findRequiredView(source, R.id.circle_picture_img, "field 'mBuyerCircle_icon'");
        target.mBuyerCircle_icon = finder.castView(view, R.id.circle_picture_img, "field 'mBuyerCircle_icon'");
        view = finder.findRequiredView(source, R.id.circle_vip_img, "field 'mBuyerVip_icon'");
        target.mBuyerVip_icon = finder.castView(view, R.id.circle_vip_img, "field 'mBuyerVip_icon'");
        view = finder.findRequiredView(source, R.id.instructor_project_name, "field 'mBuyer_ProjectName_textview'");
        target.mBuyer_ProjectName_textview = finder.castView(view, R.id.instructor_project_name, "field 'mBuyer_ProjectName_textview'");
        view = finder.findRequiredView(source, R.id.instructor_auth, "field 'mBuyer_anto_TextView'");
        target.mBuyer_anto_TextView = finder.castView(view, R.id.instructor_auth, "field 'mBuyer_anto_TextView'");
        view = finder.findRequiredView(source, R.id.sales_course_layout, "field 'mSeller_layout'");
        target.mSeller_layout = finder.castView(view, R.id.sales_course_layout, "field 'mSeller_layout'");
        view = finder.findRequiredView(source, R.id.circle_me_img, "field 'mSeller_meAvatar_ImageView'");
        target.mSeller_meAvatar_ImageView = finder.castView(view, R.id.circle_me_img, "field 'mSeller_meAvatar_ImageView'");
        view = finder.findRequiredView(source, R.id.circle_me_picture, "field 'mSeller_meCircle_ImageView'");
        target.mSeller_meCircle_ImageView = finder.castView(view, R.id.circle_me_picture, "field 'mSeller_meCircle_ImageView'");
        view = finder.findRequiredView(source, R.id.circle_me_vip, "field 'mSeller_meVip_ImageView'");
        target.mSeller_meVip_ImageView = finder.castView(view, R.id.circle_me_vip, "field 'mSeller_meVip_ImageView'");
        view = finder.findRequiredView(source, R.id.circle_buyers_img, "field 'mSeller_buyAvatar_ImageView'");
        target.mSeller_buyAvatar_ImageView = finder.castView(view, R.id.circle_buyers_img, "field 'mSeller_buyAvatar_ImageView'");
        view = finder.findRequiredView(source, R.id.circle_buyers_picture, "field 'mSeller_buyCircle_ImageView'");
        target.mSeller_buyCircle_ImageView = finder.castView(view, R.id.circle_buyers_picture, "field 'mSeller_buyCircle_ImageView'");
        view = finder.findRequiredView(source, R.id.circle_buyers_vip, "field 'mSeller_buyVip_ImageView'");
        target.mSeller_buyVip_ImageView = finder.castView(view, R.id.circle_buyers_vip, "field 'mSeller_buyVip_ImageView'");
        view = finder.findRequiredView(source, R.id.provide_tv, "field 'mSeller_provide_TextView'");
        target.mSeller_provide_TextView = finder.castView(view, R.id.provide_tv, "field 'mSeller_provide_TextView'");
        view = finder.findRequiredView(source, R.id.description, "field 'mDescription_TextView'");
        target.mDescription_TextView = finder.castView(view, R.id.description, "field 'mDescription_TextView'");
        view = finder.findRequiredView(source, R.id.course_list, "field 'mCourse_list'");
        target.mCourse_list = finder.castView(view, R.id.course_list, "field 'mCourse_list'");
    }

    /**
     * Nulls the same nineteen fields inject assigned, so the activity no longer holds these views;
     * the click listeners set in inject stay on the views themselves.
     */
    @Override public void reset(T target) {
        target.mBackToChat_textview = null;
        target.mInstructorTitle_TextView = null;
        target.mInstructorInfo_ImageButton = null;
        target.mBuyCourse_layout = null;
        target.mBuyerAvatar_icon = null;
        target.mBuyerCircle_icon = null;
        target.mBuyerVip_icon = null;
        target.mBuyer_ProjectName_textview = null;
        target.mBuyer_anto_TextView = null;
        target.mSeller_layout = null;
        target.mSeller_meAvatar_ImageView = null;
        target.mSeller_meCircle_ImageView = null;
        target.mSeller_meVip_ImageView = null;
        target.mSeller_buyAvatar_ImageView = null;
        target.mSeller_buyCircle_ImageView = null;
        target.mSeller_buyVip_ImageView = null;
        target.mSeller_provide_TextView = null;
        target.mDescription_TextView = null;
        target.mCourse_list = null;
    }
}
