/*
 * Contract for a photo wall editor: bind it to a photo list, add photos, attach a large-image
 * preview pager and be told when the layout changes.
 */
package com.zenrilor.melkor.ui.control;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenrilor.melkor.upload.Photo;
import com.zenrilor.melkor.upload.PhotoList;

/**
 * 图片墙编辑
 */
public interface PhotoWallEditor {
    /**
     * 初始化
     * @param decorView 最外层的容器，用于监听drag
     * @param photoList 照片列表，最好使用linked的，方便拖动排序
     */
    void init(View decorView, PhotoList photoList);

    /**
     * 增加一张照片
     * @param photo 照片
     */
    void addPhoto(Photo photo);

    /**
     * 监听布局变化
     */
    void setOnPhotoChangedListener(OnPhotoChangedListener listener);


    /**
     * 设置预览的大图viewpager
     */
    void setPreviewViewPager(ViewPager preview_pager, View preview_pager_parent);



    /**
     * The callback takes no argument, so a listener must read the photo list itself.
     */
    public static interface OnPhotoChangedListener{
        void onPhotoChanged();
    }
}
