/*
 * Binds CourseSetActivity's annotated fields to views in its layout by resource id, and sends
 * clicks from three views to its OnClick method. inject needs the layout to be set already,
 * because every lookup is required. reset clears the view fields but leaves the click listeners on
 * the views.
 */
package com.zenrilor.melkor.ui.pay;

import android.view.View;

import butterknife.ButterKnife;

import com.zenrilor.melkor.R;

// Generated code from Butter Knife. Do not modify!
public class CourseSetActivity$$ViewInjector<T extends com.zenrilor.melkor.ui.pay.CourseSetActivity> implements ButterKnife.Injector<T>
{
  /**
   * Each findRequiredView call throws when the id is not in source. The quoted text names the
   * field or method in that error, so a layout that lacks any of these ids fails here rather than
   * later on a null field. castView then casts the view to the field's declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backto_course_introduce, "field 'mBackToCourse_ImageView' and method 'OnClick'");
    target.mBackToCourse_ImageView = finder.castView(view, R.id.backto_course_introduce, "field 'mBackToCourse_ImageView'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap on back calls OnClick only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      });
    // Each user gets three views: an avatar, a circle frame and a VIP badge. The activity shows or
    // hides the frame and badge together.
    view = finder.findRequiredView(source, R.id.circle_me_img, "field 'mMeAvatar_ImageView'");
    target.mMeAvatar_ImageView = finder.castView(view, R.id.circle_me_img, "field 'mMeAvatar_ImageView'");
    view = finder.findRequiredView(source, R.id.circle_me_picture, "field 'mMeCircle_ImageView'");
    target.mMeCircle_ImageView = finder.castView(view, R.id.circle_me_picture, "field 'mMeCircle_ImageView'");
    view = finder.findRequiredView(source, R.id.circle_me_vip, "field 'mMeVip_ImageView'");
    target.mMeVip_ImageView = finder.castView(view, R.id.circle_me_vip, "field 'mMeVip_ImageView'");
    view = finder.findRequiredView(source, R.id.circle_buyers_img, "field 'mBuyerAvatar_ImageView'");
    target.mBuyerAvatar_ImageView = finder.castView(view, R.id.circle_buyers_img, "field 'mBuyerAvatar_ImageView'");
    view = finder.findRequiredView(source, R.id.circle_buyers_picture, "field 'mBuyerCircle_ImageView'");
    target.mBuyerCircle_ImageView = finder.castView(view, R.id.circle_buyers_picture, "field 'mBuyerCircle_ImageView'");
    view = finder.findRequiredView(source, R.id.circle_buyers_vip, "field 'mBuyerVip_ImageView'");
    target.mBuyerVip_ImageView = finder.castView(view, R.id.circle_buyers_vip, "field 'mBuyerVip_ImageView'");
    view = finder.findRequiredView(source, R.id.provide_tv, "field 'mProvide_TextView'");
    target.mProvide_TextView = finder.castView(view, R.id.provide_tv, "field 'mProvide_TextView'");
    view = finder.findRequiredView(source, R.id.provide_course, "field 'mProvideCourse_TextView'");
    target.mProvideCourse_TextView = finder.castView(view, R.id.provide_course, "field 'mProvideCourse_TextView'");
    view = finder.findRequiredView(source, R.id.original_price, "field 'mOriginalPrice_TextView'");
    target.mOriginalPrice_TextView = finder.castView(view, R.id.original_price, "field 'mOriginalPrice_TextView'");
    view = finder.findRequiredView(source, R.id.sale_price_et, "field 'mChangePrice_EditText'");
    target.mChangePrice_EditText = finder.castView(view, R.id.sale_price_et, "field 'mChangePrice_EditText'");
    view = finder.findRequiredView(source, R.id.sale_time_et, "field 'mChangeTime_EditText'");
    target.mChangeTime_EditText = finder.castView(view, R.id.sale_time_et, "field 'mChangeTime_EditText'");
    view = finder.findRequiredView(source, R.id.remark_et, "field 'mRemark_EditText'");
    target.mRemark_EditText = finder.castView(view, R.id.remark_et, "field 'mRemark_EditText'");
    // The clear-remark view, like the back view, is both a field and a click source, so it gets a
    // cast and a listener.
    view = finder.findRequiredView(source, R.id.clear_remark, "field 'mClearRemark_ImageView' and method 'OnClick'");
    target.mClearRemark_ImageView = finder.castView(view, R.id.clear_remark, "field 'mClearRemark_ImageView'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      });
    // The submit button is bound only for clicks. No field holds it, which is why reset does not
    // list it.
    view = finder.findRequiredView(source, R.id.submit_change_price, "method 'OnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      });
  }

  /**
   * Nulls the fourteen view fields injected above. Listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mBackToCourse_ImageView = null;
    target.mMeAvatar_ImageView = null;
    target.mMeCircle_ImageView = null;
    target.mMeVip_ImageView = null;
    target.mBuyerAvatar_ImageView = null;
    target.mBuyerCircle_ImageView = null;
    target.mBuyerVip_ImageView = null;
    target.mProvide_TextView = null;
    target.mProvideCourse_TextView = null;
    target.mOriginalPrice_TextView = null;
    target.mChangePrice_EditText = null;
    target.mChangeTime_EditText = null;
    target.mRemark_EditText = null;
    target.mClearRemark_ImageView = null;
  }
}
