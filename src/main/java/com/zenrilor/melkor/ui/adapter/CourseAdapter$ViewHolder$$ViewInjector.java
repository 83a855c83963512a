/*
 * Binds the five views of one course list row into a CourseAdapter.ViewHolder, and clears them
 * again in reset.
 */
package com.zenrilor.melkor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenrilor.melkor.R;

public class CourseAdapter$ViewHolder$$ViewInjector<T extends com.zenrilor.melkor.ui.adapter.CourseAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id must be in the row layout, because each lookup throws an exception naming the field
    // when one is missing. castView converts each view to its field's declared type, so the view
    // for mLine must be usable as a TextView.
    view = finder.findRequiredView(source, R.id.course_name, "field 'mCourseName_TextView'");
    target.mCourseName_TextView = finder.castView(view, R.id.course_name, "field 'mCourseName_TextView'");
    view = finder.findRequiredView(source, R.id.price_layout, "field 'mPrice_layout'");
    target.mPrice_layout = finder.castView(view, R.id.price_layout, "field 'mPrice_layout'");
    view = finder.findRequiredView(source, R.id.original_price, "field 'mOriginalPrice_TextView'");
    target.mOriginalPrice_TextView = finder.castView(view, R.id.original_price, "field 'mOriginalPrice_TextView'");
    view = finder.findRequiredView(source, R.id.course_price, "field 'mCoursePrice_TextView'");
    target.mCoursePrice_TextView = finder.castView(view, R.id.course_price, "field 'mCoursePrice_TextView'");
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = finder.castView(view, R.id.line, "field 'mLine'");
  }
  @Override public void reset(T target) {
    // Nulling the fields drops the holder's references to the row's views.
    target.mCourseName_TextView = null;
    target.mPrice_layout = null;
    target.mOriginalPrice_TextView = null;
    target.mCoursePrice_TextView = null;
    target.mLine = null;
  }
}
