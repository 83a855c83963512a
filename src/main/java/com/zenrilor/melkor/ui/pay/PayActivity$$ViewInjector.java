/*
 * Binds each view field PayActivity declares to the inflated layout and wires the five clickable
 * views to the activity's single OnClick handler. inject looks each id up through the Finder,
 * casts the view to the field's type and stores it, then attaches a debounced listener to the
 * views that also need click handling. reset clears the same fourteen fields. ButterKnife.inject
 * in the activity's onCreate drives inject, so it must run after setContentView or the lookups
 * fail.
 */
package com.zenrilor.melkor.ui.pay;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;

public class PayActivity$$ViewInjector<T extends PayActivity> implements ButterKnife.Injector<T> {
  /**
   * One local view is reused for every lookup. findRequiredView fails with the quoted description
   * when an id is missing from the layout, so a renamed or removed id breaks here at startup
   * rather than later as a null field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds that failure message. Keeping it in step with the field
    // and method names keeps such errors readable.
    view = finder.findRequiredView(source, R.id.backto_course_introduce, "field 'backToCourse_ImageView' and method 'OnClick'");
    target.backToCourse_ImageView = finder.castView(view, R.id.backto_course_introduce, "field 'backToCourse_ImageView'");
    // All five clickable views get this same kind of listener, and each forwards to
    // target.OnClick, which tells them apart by view id. Adding a clickable view therefore also
    // means adding its id to that switch. The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.circle_instructor_img, "field 'mSellerAvatar_icon'");
    target.mSellerAvatar_icon = finder.castView(view, R.id.circle_instructor_img, "field 'mSellerAvatar_icon'");
    view = finder.findRequiredView(source, R.id.circle_picture_img, "field 'mSellerCircle_icon'");
    target.mSellerCircle_icon = finder.castView(view, R.id.circle_picture_img, "field 'mSellerCircle_icon'");
    view = finder.findRequiredView(source, R.id.circle_vip_img, "field 'mSellerVip_icon'");
    target.mSellerVip_icon = finder.castView(view, R.id.circle_vip_img, "field 'mSellerVip_icon'");
    view = finder.findRequiredView(source, R.id.course_name, "field 'mCourseName_TextView'");
    target.mCourseName_TextView = finder.castView(view, R.id.course_name, "field 'mCourseName_TextView'");
    view = finder.findRequiredView(source, R.id.course_price, "field 'mCoursePrice_TextView'");
    target.mCoursePrice_TextView = finder.castView(view, R.id.course_price, "field 'mCoursePrice_TextView'");
    view = finder.findRequiredView(source, R.id.phone_number_et, "field 'mPhoneNumber_EditText'");
    target.mPhoneNumber_EditText = finder.castView(view, R.id.phone_number_et, "field 'mPhoneNumber_EditText'");
    // The clear icon gets both a field and a click listener: the activity's text watcher toggles
    // its visibility, and OnClick empties the phone field.
    view = finder.findRequiredView(source, R.id.clear_phone_number, "field 'mClearNumber_ImageView' and method 'OnClick'");
    target.mClearNumber_ImageView = finder.castView(view, R.id.clear_phone_number, "field 'mClearNumber_ImageView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.weixin_pay_layout, "field 'mWeixinPay_layout' and method 'OnClick'");
    target.mWeixinPay_layout = finder.castView(view, R.id.weixin_pay_layout, "field 'mWeixinPay_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.weixin_pay_img, "field 'mWeixinPay_ImageView'");
    target.mWeixinPay_ImageView = finder.castView(view, R.id.weixin_pay_img, "field 'mWeixinPay_ImageView'");
    view = finder.findRequiredView(source, R.id.alipay_pay_layout, "field 'mAlipay_layout' and method 'OnClick'");
    target.mAlipay_layout = finder.castView(view, R.id.alipay_pay_layout, "field 'mAlipay_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.alipay_pay_img, "field 'mAlipay_ImageView'");
    target.mAlipay_ImageView = finder.castView(view, R.id.alipay_pay_img, "field 'mAlipay_ImageView'");
    // Debouncing matters most here, because each accepted click on submit can start an
    // order-create request.
    view = finder.findRequiredView(source, R.id.submit_change_price, "field 'mSubmitOrder_Button' and method 'OnClick'");
    target.mSubmitOrder_Button = finder.castView(view, R.id.submit_change_price, "field 'mSubmitOrder_Button'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.price_layout, "field 'mPrice_layout'");
    target.mPrice_layout = finder.castView(view, R.id.price_layout, "field 'mPrice_layout'");
  }

  /**
   * Nulls exactly the fields inject sets. Listeners already attached to the views are left in
   * place.
   */
  @Override public void reset(T target) {
    target.backToCourse_ImageView = null;
    target.mSellerAvatar_icon = null;
    target.mSellerCircle_icon = null;
    target.mSellerVip_icon = null;
    target.mCourseName_TextView = null;
    target.mCoursePrice_TextView = null;
    target.mPhoneNumber_EditText = null;
    target.mClearNumber_ImageView = null;
    target.mWeixinPay_layout = null;
    target.mWeixinPay_ImageView = null;
    target.mAlipay_layout = null;
    target.mAlipay_ImageView = null;
    target.mSubmitOrder_Button = null;
    target.mPrice_layout = null;
  }
}
