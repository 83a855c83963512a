/*
 * Binds the fragment's header views to its fields and wires their clicks to its handler methods,
 * through a ButterKnife finder over whatever source object the caller passes in. inject has to run
 * once the layout holding these ids exists and before any of the fields is read. reset later nulls
 * the view fields, so the fragment stops holding references to the old view tree.
 */
package com.zenrilor.melkor.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;

public class MeUserInfoFragment$$ViewInjector<T extends MeUserInfoFragment> implements ButterKnife.Injector<T> {
    /**
     * Every lookup goes through findRequiredView, so a layout that lacks any of these ids fails
     * here with the quoted description instead of leaving a null field. The target is final so the
     * anonymous listeners can call back into it.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.avatar_img, "field 'avatar_img'");
      // castView converts the found view to the field's declared type, which here is ImageView or
      // TextView, inferred from the assignment.
      target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
      view = finder.findRequiredView(source, R.id.name_txt, "field 'name_txt'");
      target.name_txt = finder.castView(view, R.id.name_txt, "field 'name_txt'");
      view = finder.findRequiredView(source, R.id.sign_txt, "field 'sign_txt'");
      target.sign_txt = finder.castView(view, R.id.sign_txt, "field 'sign_txt'");
      view = finder.findRequiredView(source, R.id.liked_count_txt, "field 'liked_count_txt'");
      target.liked_count_txt = finder.castView(view, R.id.liked_count_txt, "field 'liked_count_txt'");
      // This text view is both a field and a click target; its debounced listener calls
      // setDebugServer on the fragment.
      view = finder.findRequiredView(source, R.id.follower_count_txt, "field 'follower_count_txt' and method 'setDebugServer'");
      target.follower_count_txt = finder.castView(view, R.id.follower_count_txt, "field 'follower_count_txt'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.setDebugServer();
          }
        });
      view = finder.findRequiredView(source, R.id.follow_txt, "field 'follow_txt'");
      target.follow_txt = finder.castView(view, R.id.follow_txt, "field 'follow_txt'");
      view = finder.findRequiredView(source, R.id.follow_btn, "field 'follow_btn' and method 'onClickFollow'");
      // Fields declared as plain View are assigned directly, with no castView step.
      target.follow_btn = view;
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onClickFollow();
          }
        });
      view = finder.findRequiredView(source, R.id.upload_bg_btn, "field 'upload_bg_btn' and method 'onClickUpload'");
      target.upload_bg_btn = view;
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onClickUpload();
          }
        });
      view = finder.findRequiredView(source, R.id.vip_frame_img, "field 'vip_frame_img'");
      target.vip_frame_img = view;
      view = finder.findRequiredView(source, R.id.vip_sign_img, "field 'vip_sign_img'");
      target.vip_sign_img = view;
      view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
      target.bar = view;
      view = finder.findRequiredView(source, R.id.more_btn, "field 'more_btn' and method 'onClickMore'");
      target.more_btn = view;
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onClickMore();
          }
        });
      // The chat button has a click handler but no field, so reset has nothing to clear for it.
      view = finder.findRequiredView(source, R.id.chat_btn, "method 'onClickChat'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onClickChat();
          }
        });
    }

    /**
     * Only the field references are cleared; the listeners set during inject stay on the views
     * themselves.
     */
    @Override public void reset(T target) {
      target.avatar_img = null;
      target.name_txt = null;
      target.sign_txt = null;
      target.liked_count_txt = null;
      target.follower_count_txt = null;
      target.follow_txt = null;
      target.follow_btn = null;
      target.upload_bg_btn = null;
      target.vip_frame_img = null;
      target.vip_sign_img = null;
      target.bar = null;
      target.more_btn = null;
    }
  }
