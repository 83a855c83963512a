/*
 * Binds each view of CourseIntroductionActivity's layout to a field of the activity and sends four
 * of them to its onClick. ButterKnife.inject uses this class. inject finds each id in the source
 * with findRequiredView, casts the view to the field's type and stores it on the target. For
 * click-bound views it also attaches a debouncing listener that forwards to target.onClick. reset
 * sets the same twenty fields back to null, so the fields are usable only between inject and
 * reset.
 */
package com.zenrilor.melkor.ui.pay;

import android.view.View;

import butterknife.ButterKnife;

import com.zenrilor.melkor.R;

/**
 * The type bound ties this injector to CourseIntroductionActivity. Being in the same package, it
 * can assign the activity's package-private view fields directly.
 */
public class CourseIntroductionActivity$$ViewInjector<T extends com.zenrilor.melkor.ui.pay.CourseIntroductionActivity> implements ButterKnife.Injector<T>
{
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    // The description names both the field and the method because this view is stored and also
    // wired for clicks; the same text appears in the error if the id is missing.
    view = finder.findRequiredView(source, R.id.backto_course, "field 'mBackToCourse_TextView' and method 'onClick'");
    target.mBackToCourse_TextView = finder.castView(view, R.id.backto_course, "field 'mBackToCourse_TextView'");
    // DebouncingOnClickListener ignores a click that arrives while a previous one is still
    // pending, then calls doClick. Here doClick hands the clicked view to onClick, which switches
    // on its id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
    {

      @Override
      public void doClick(

        android.view.View p0

      )
      {
        target.onClick(p0);
      }
    });
    // A field-only binding: no listener, just lookup and cast.
    view = finder.findRequiredView(source, R.id.course_instroduce_title, "field 'mCourseTitle_TextView'");
    target.mCourseTitle_TextView = finder.castView(view, R.id.course_instroduce_title, "field 'mCourseTitle_TextView'");
    view = finder.findRequiredView(source, R.id.course_consultation, "field 'mConsultation_layout' and method 'onClick'");
    target.mConsultation_layout = finder.castView(view, R.id.course_consultation, "field 'mConsultation_layout'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
    {

      @Override
      public void doClick(

        android.view.View p0

      )
      {
        target.onClick(p0);
      }
    });
    // Only the purchase label is bound here and it gets no listener; purchase clicks arrive
    // through purchase_layout, bound next.
    view = finder.findRequiredView(source, R.id.purchase_immediately, "field 'mPurchase_TextView'");
    target.mPurchase_TextView = finder.castView(view, R.id.purchase_immediately, "field 'mPurchase_TextView'");
    view = finder.findRequiredView(source, R.id.purchase_layout, "field 'mPurchase_layout' and method 'onClick'");
    target.mPurchase_layout = finder.castView(view, R.id.purchase_layout, "field 'mPurchase_layout'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
    {

      @Override
      public void doClick(

        android.view.View p0

      )
      {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buy_effct_time_tv, "field 'mBuyEffct_TextView'");
    target.mBuyEffct_TextView = finder.castView(view, R.id.buy_effct_time_tv, "field 'mBuyEffct_TextView'");
    view = finder.findRequiredView(source, R.id.circle_instructor_img, "field 'mSellerAvatar_icon'");
    target.mSellerAvatar_icon = finder.castView(view, R.id.circle_instructor_img, "field 'mSellerAvatar_icon'");
    view = finder.findRequiredView(source, R.id.circle_picture_img, "field 'mSellerCircle_icon'");
    target.mSellerCircle_icon = finder.castView(view, R.id.circle_picture_img, "field 'mSellerCircle_icon'");
    view = finder.findRequiredView(source, R.id.circle_vip_img, "field 'mSellerVip_icon'");
    target.mSellerVip_icon = finder.castView(view, R.id.circle_vip_img, "field 'mSellerVip_icon'");
    view = finder.findRequiredView(source, R.id.course_name, "field 'mCourseName_TextView'");
    target.mCourseName_TextView = finder.castView(view, R.id.course_name, "field 'mCourseName_TextView'");
    view = finder.findRequiredView(source, R.id.original_price, "field 'mOriginalPrice_TextView'");
    target.mOriginalPrice_TextView = finder.castView(view, R.id.original_price, "field 'mOriginalPrice_TextView'");
    view = finder.findRequiredView(source, R.id.course_price, "field 'mCoursePrice_TextView'");
    target.mCoursePrice_TextView = finder.castView(view, R.id.course_price, "field 'mCoursePrice_TextView'");
    view = finder.findRequiredView(source, R.id.course_remark, "field 'mCourseRemark_TextView'");
    target.mCourseRemark_TextView = finder.castView(view, R.id.course_remark, "field 'mCourseRemark_TextView'");
    view = finder.findRequiredView(source, R.id.course_instroduce_web, "field 'mCourse_WebView'");
    target.mCourse_WebView = finder.castView(view, R.id.course_instroduce_web, "field 'mCourse_WebView'");
    view = finder.findRequiredView(source, R.id.consultation_img, "field 'mConsultation_ImageView'");
    target.mConsultation_ImageView = finder.castView(view, R.id.consultation_img, "field 'mConsultation_ImageView'");
    view = finder.findRequiredView(source, R.id.consultation_tv, "field 'mConsultation_TextView'");
    target.mConsultation_TextView = finder.castView(view, R.id.consultation_tv, "field 'mConsultation_TextView'");
    // This is the fourth and last click-wired view. The listener is attached whether or not the
    // cancel layout is currently visible.
    view = finder.findRequiredView(source, R.id.cancle_change_price_layout, "field 'mCancel_price_layout' and method 'onClick'");
    target.mCancel_price_layout = finder.castView(view, R.id.cancle_change_price_layout, "field 'mCancel_price_layout'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
    {

      @Override
      public void doClick(

        android.view.View p0

      )
      {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.effct_time_tv, "field 'mEffctTime_TextView'");
    target.mEffctTime_TextView = finder.castView(view, R.id.effct_time_tv, "field 'mEffctTime_TextView'");
    view = finder.findRequiredView(source, R.id.cancle_price, "field 'mCanclePrice_TextView'");
    target.mCanclePrice_TextView = finder.castView(view, R.id.cancle_price, "field 'mCanclePrice_TextView'");
    view = finder.findRequiredView(source, R.id.price_layout, "field 'mPrice_layout'");
    target.mPrice_layout = finder.castView(view, R.id.price_layout, "field 'mPrice_layout'");
  }

  /**
   * Clears every field set by inject, in the same order, so the target no longer points at these
   * views. The click listeners remain set on the views themselves.
   */
  @Override public void reset(T target) {
    target.mBackToCourse_TextView = null;
    target.mCourseTitle_TextView = null;
    target.mConsultation_layout = null;
    target.mPurchase_TextView = null;
    target.mPurchase_layout = null;
    target.mBuyEffct_TextView = null;
    target.mSellerAvatar_icon = null;
    target.mSellerCircle_icon = null;
    target.mSellerVip_icon = null;
    target.mCourseName_TextView = null;
    target.mOriginalPrice_TextView = null;
    target.mCoursePrice_TextView = null;
    target.mCourseRemark_TextView = null;
    target.mCourse_WebView = null;
    target.mConsultation_ImageView = null;
    target.mConsultation_TextView = null;
    target.mCancel_price_layout = null;
    target.mEffctTime_TextView = null;
    target.mCanclePrice_TextView = null;
    target.mPrice_layout = null;
  }
}
