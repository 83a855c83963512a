package com.zenrilor.melkor.ui.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenrilor.hxchat.widget.photoview.PhotoViewAttacher;

/**
 * An ImageView whose photo can be pinched, dragged and double-tapped to zoom (see
 * PhotoViewAttacher). Each new image is fitted to the view again.
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created after the ImageView constructor, so images applied during that constructor see a
        // null attacher.
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null while the ImageView constructor applies an image set in XML.
        if (mAttacher != null) {
            // Refits the new drawable to the view and resets the zoom.
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        // ImageView loads a resource without going through setImageDrawable, so this path needs
        // its own update.
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
