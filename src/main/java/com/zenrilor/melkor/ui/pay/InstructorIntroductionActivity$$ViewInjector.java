/*
 * Binds the InstructorIntroductionActivity views to its fields, wires click handling, and can
 * clear those fields again. inject looks up each view in source by resource id, casts it to the
 * field's type and stores it on target. The backto_course and consultation views both send clicks
 * to target.onClick through a DebouncingOnClickListener, which filters out rapid repeated taps.
 * reset nulls exactly the nine fields that inject assigns, so the target no longer holds
 * references to those views.
 */
package com.zenrilor.melkor.ui.pay;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;

public class InstructorIntroductionActivity$$ViewInjector<T extends InstructorIntroductionActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the given description when an id is missing, so the layout must
   * contain every id listed here. The single local view variable is reused for each lookup in
   * turn.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back text view is both stored in a field and given a click listener, which is why its
    // description names both the field and the method.
    view = (View) finder.findRequiredView(source, R.id.backto_course, "field 'mBacktoCourse_TextView' and method 'onClick'");
    target.mBacktoCourse_TextView = finder.castView(view, R.id.backto_course, "field 'mBacktoCourse_TextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.instructor_instroduce_title, "field 'mInstroduceTitle_TextView'");
    target.mInstroduceTitle_TextView = finder.castView(view, R.id.instructor_instroduce_title, "field 'mInstroduceTitle_TextView'");
    view = (View) finder.findRequiredView(source, R.id.circle_instructor_img, "field 'mAvatar_ImageView'");
    target.mAvatar_ImageView = finder.castView(view, R.id.circle_instructor_img, "field 'mAvatar_ImageView'");
    view = (View) finder.findRequiredView(source, R.id.circle_picture_img, "field 'mCircle_ImageView'");
    target.mCircle_ImageView = finder.castView(view, R.id.circle_picture_img, "field 'mCircle_ImageView'");
    view = (View) finder.findRequiredView(source, R.id.circle_vip_img, "field 'mVip_ImageView'");
    target.mVip_ImageView = finder.castView(view, R.id.circle_vip_img, "field 'mVip_ImageView'");
    view = (View) finder.findRequiredView(source, R.id.user_name_tv, "field 'mUserName_TextView'");
    target.mUserName_TextView = finder.castView(view, R.id.user_name_tv, "field 'mUserName_TextView'");
    view = (View) finder.findRequiredView(source, R.id.introduce_auth, "field 'mAuth_TextView'");
    target.mAuth_TextView = finder.castView(view, R.id.introduce_auth, "field 'mAuth_TextView'");
    view = (View) finder.findRequiredView(source, R.id.introduce_instroduce_web, "field 'mInstroduce_WebView'");
    target.mInstroduce_WebView = finder.castView(view, R.id.introduce_instroduce_web, "field 'mInstroduce_WebView'");
    view = (View) finder.findRequiredView(source, R.id.bottom, "field 'mConsultation_layout'");
    target.mConsultation_layout = finder.castView(view, R.id.bottom, "field 'mConsultation_layout'");
    // consultation is only wired for clicks and never stored; the field the activity shows or
    // hides is its container, R.id.bottom.
    view = (View) finder.findRequiredView(source, R.id.consultation, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * After reset the view fields are null, so any code that touches them fails until inject runs
   * again.
   */
  @Override public void reset(T target) {
    target.mBacktoCourse_TextView = null;
    target.mInstroduceTitle_TextView = null;
    target.mAvatar_ImageView = null;
    target.mCircle_ImageView = null;
    target.mVip_ImageView = null;
    target.mUserName_TextView = null;
    target.mAuth_TextView = null;
    target.mInstroduce_WebView = null;
    target.mConsultation_layout = null;
  }
}
