/*
 * Binds MeModifyProfileActivity's profile views to its fields and connects its click handlers.
 * ButterKnife's Finder looks up each view by id inside source, and castView converts it to the
 * field's declared type. inject walks the ids in a fixed order. findRequiredView fails with the
 * quoted description when an id is absent, so every listed id must exist in the layout. Each click
 * goes through a DebouncingOnClickListener, which drops rapid repeat clicks before it calls the
 * target's handler. reset clears the fields afterwards.
 */
package com.zenrilor.melkor.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.control.PhotoWallEditor;
import com.zenrilor.melkor.ui.view.photoview.HackyViewPager;

public class MeModifyProfileActivity$$ViewInjector<T extends MeModifyProfileActivity> implements ButterKnife.Injector<T> {
  /**
   * source is the object searched for views, and target is the activity that receives fields and
   * clicks. The description strings appear only in the error raised for a missing or mistyped
   * view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar_img, "field 'avatar_img'");
    target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
    view = finder.findRequiredView(source, R.id.vip_sign_img, "field 'vip_sign_img'");
    // vip_sign_img is declared as a plain View, so it is assigned without a cast.
    target.vip_sign_img = view;
    view = finder.findRequiredView(source, R.id.vip_frame_img, "field 'vip_frame_img'");
    target.vip_frame_img = view;
    view = finder.findRequiredView(source, R.id.name_txt, "field 'name_txt'");
    target.name_txt = finder.castView(view, R.id.name_txt, "field 'name_txt'");
    view = finder.findRequiredView(source, R.id.phone_txt, "field 'phone_txt'");
    target.phone_txt = finder.castView(view, R.id.phone_txt, "field 'phone_txt'");
    view = finder.findRequiredView(source, R.id.weibo_bind_txt, "field 'weibo_bind_txt'");
    target.weibo_bind_txt = finder.castView(view, R.id.weibo_bind_txt, "field 'weibo_bind_txt'");
    view = finder.findRequiredView(source, R.id.weibo_img, "field 'weibo_img'");
    target.weibo_img = finder.castView(view, R.id.weibo_img, "field 'weibo_img'");
    view = finder.findRequiredView(source, R.id.weixin_bind_txt, "field 'weixin_bind_txt'");
    target.weixin_bind_txt = finder.castView(view, R.id.weixin_bind_txt, "field 'weixin_bind_txt'");
    view = finder.findRequiredView(source, R.id.weixin_img, "field 'weixin_img'");
    target.weixin_img = finder.castView(view, R.id.weixin_img, "field 'weixin_img'");
    view = finder.findRequiredView(source, R.id.preview_parent, "field 'preview_parent'");
    target.preview_parent = view;
    view = finder.findRequiredView(source, R.id.preview_pager, "field 'preview_pager'");
    target.preview_pager = finder.castView(view, R.id.preview_pager, "field 'preview_pager'");
    view = finder.findRequiredView(source, R.id.photo_wall_editor, "field 'photo_wall_editor'");
    target.photo_wall_editor = finder.castView(view, R.id.photo_wall_editor, "field 'photo_wall_editor'");
    // add_img_btn is both a field and a click source, so its description names both and a missing
    // id reports either use.
    view = finder.findRequiredView(source, R.id.add_img_btn, "field 'add_img_btn' and method 'on_click_add_img_btn'");
    target.add_img_btn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.on_click_add_img_btn(p0);
        }
      });
    // This row and the four after it are bound only for clicks and get no field.
    view = finder.findRequiredView(source, R.id.weibo_row, "method 'on_click_weibo_row'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.on_click_weibo_row(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.weixin_row, "method 'on_click_weixin_row'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.on_click_weixin_row(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.avatar_row, "method 'on_click_avatar_row'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.on_click_avatar_row(p0);
        }
      });
    // The nickname and signature rows share onClickModify, which tells them apart by the clicked
    // view's id passed as p0.
    view = finder.findRequiredView(source, R.id.nickname_row, "method 'onClickModify'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickModify(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.modify_sign_row, "method 'onClickModify'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickModify(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.modify_pwd_row, "method 'onClickModifyPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // onClickModifyPassword takes no argument, so the clicked view is dropped here.
          target.onClickModifyPassword();
        }
      });
  }

  /**
   * Only fields are cleared, so the click listeners stay attached to their views and the
   * method-only rows have nothing to reset.
   */
  @Override public void reset(T target) {
    target.avatar_img = null;
    target.vip_sign_img = null;
    target.vip_frame_img = null;
    target.name_txt = null;
    target.phone_txt = null;
    target.weibo_bind_txt = null;
    target.weibo_img = null;
    target.weixin_bind_txt = null;
    target.weixin_img = null;
    target.preview_parent = null;
    target.preview_pager = null;
    target.photo_wall_editor = null;
    target.add_img_btn = null;
  }
}
