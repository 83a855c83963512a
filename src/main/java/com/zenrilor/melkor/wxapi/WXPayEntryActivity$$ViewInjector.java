/*
 * Binds the six views of the pay-result screen onto fields of a WXPayEntryActivity by resource id
 * and wires the submit button to its OnClick method. inject needs the layout already set, because
 * every lookup is required. reset clears the same fields.
 */
package com.zenrilor.melkor.wxapi;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;

public class WXPayEntryActivity$$ViewInjector<T extends WXPayEntryActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is found once and then cast to the field's declared type. The description string
   * names the field, and for the submit button also the method; it is the text a failed lookup
   * reports.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_result_title, "field 'mResult_TextView'");
    target.mResult_TextView = finder.castView(view, R.id.pay_result_title, "field 'mResult_TextView'");
    view = finder.findRequiredView(source, R.id.pay_result_content, "field 'mResult_Content'");
    target.mResult_Content = finder.castView(view, R.id.pay_result_content, "field 'mResult_Content'");
    view = finder.findRequiredView(source, R.id.pay_result_submit, "field 'mPayOver_Button' and method 'OnClick'");
    target.mPayOver_Button = finder.castView(view, R.id.pay_result_submit, "field 'mPayOver_Button'");
    // The listener goes on the same view just bound to mPayOver_Button. The debouncing listener
    // drops rapid repeat taps before they reach target.OnClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_success_img, "field 'mPayOver_img'");
    target.mPayOver_img = finder.castView(view, R.id.pay_success_img, "field 'mPayOver_img'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoading_layout'");
    target.mLoading_layout = finder.castView(view, R.id.loading_layout, "field 'mLoading_layout'");
    view = finder.findRequiredView(source, R.id.loading_img, "field 'mLoading_img'");
    target.mLoading_img = finder.castView(view, R.id.loading_img, "field 'mLoading_img'");
  }

  /**
   * Nulls exactly the fields inject sets, so any new binding added above needs its own line here.
   */
  @Override public void reset(T target) {
    target.mResult_TextView = null;
    target.mResult_Content = null;
    target.mPayOver_Button = null;
    target.mPayOver_img = null;
    target.mLoading_layout = null;
    target.mLoading_img = null;
  }
}
