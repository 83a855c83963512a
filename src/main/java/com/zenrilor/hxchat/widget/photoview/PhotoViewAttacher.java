package com.zenrilor.hxchat.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch between 1x and 3x, drag a zoomed photo, double tap to zoom to
 * 2x or back to fit. The photo is fitted to the centre of the view and never leaves a gap at an
 * edge it overflows. While the photo can still move, a parent (a ViewPager) may not take the
 * drag; at the photo's edge it may. A single tap on the photo reports where it landed.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnPhotoTapListener {
        /**
         * @param x, y where the tap landed, as fractions (0 to 1) of the shown photo's width and height
         */
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    /**
     * In milliseconds, since AnimatedZoom times itself with uptimeMillis.
     */
    private static final long ZOOM_DURATION = 200;

    private final ImageView mImageView;
    /** Fits the drawable to the view; the user's zoom and pan are in mSuppMatrix. */
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * mBaseMatrix followed by mSuppMatrix; this is what the view shows.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    /**
     * Scratch buffer for getScale(), reused on every call.
     */
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // ImageView only applies setImageMatrix under ScaleType.MATRIX.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);

        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        // Clamps the total zoom to 1..3 and turns it into a step relative to now.
                        // For example, at 2.5 a pinch factor of 1.5 targets 3, so the step is 1.2.
                        float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                        zoomBy(target / scale, detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });

        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are old position minus new, hence the negation.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                RectF rect = getDisplayRect();
                // True when the drag pushes towards an edge that, after applyMatrix's clamping, is
                // already flush, or when there is no drawable. The parent may then take the drag.
                boolean atEdge = rect == null
                        || (distanceX < 0 && rect.left >= 0)
                        || (distanceX > 0 && rect.right <= mImageView.getWidth());
                ViewParent parent = mImageView.getParent();
                // During a pinch, the hold taken at ACTION_DOWN is kept.
                if (parent != null && !mScaleDetector.isInProgress()) {
                    parent.requestDisallowInterceptTouchEvent(!atEdge);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x, zooms to 2x about the tap; at 2x or more, goes back to fit.
                float target = getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f;
                postOnAnimation(new AnimatedZoom(target, e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Taps on the letterbox outside the photo are not reported and not consumed.
                if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(mImageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /**
     * Fits the current drawable to the view again and drops the user's zoom; call after the
     * drawable changed.
     */
    public void update() {
        Drawable d = mImageView.getDrawable();
        int viewWidth = mImageView.getWidth();
        int viewHeight = mImageView.getHeight();
        mBaseMatrix.reset();
        // Before layout the view size is 0. The base stays identity until onLayoutChange calls
        // update() again with a real size.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        mSuppMatrix.reset();
        applyMatrix();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change re-fits, so moving the view keeps the user's zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // With no drawable, touches pass through and the parent is never held off.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // Holds off the parent from the start; onScroll releases it once the photo reaches an
            // edge.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The scale detector runs first, so isInProgress() is current when onScroll reads it.
        mScaleDetector.onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        // Always consumed, so the rest of the gesture keeps arriving here.
        return true;
    }

    private float getScale() {
        // Reads only the user's zoom, so 1 means fitted. Translation does not touch MSCALE_X, and
        // scaling is uniform, so X stands for both axes.
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Scaling about the focus keeps the point under the fingers or tap in place.
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Returns the shared mDisplayRect, which the next call overwrites. It uses mDrawMatrix as
        // last composed.
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * Keeps the photo centred along an axis where it is smaller than the view, and flush with the
     * view's edges along an axis where it is larger, then shows it.
     */
    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // Composes once to measure where the photo lands, corrects mSuppMatrix, then composes
        // again so the shown matrix includes the correction.
        mDrawMatrix.postConcat(mSuppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            // The correction goes into mSuppMatrix, so later drags start from the clamped
            // position.
            mSuppMatrix.postTranslate(
                    fitOffset(rect.left, rect.right, mImageView.getWidth()),
                    fitOffset(rect.top, rect.bottom, mImageView.getHeight()));
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
        }
        mImageView.setImageMatrix(mDrawMatrix);
    }

    /**
     * Examples in a 300 view: 200 wide at start 20 gives 30, so the photo is centred at 50. 600
     * wide at start 40 gives -40. Spanning -400..200 gives +100, so the right edge sits flush.
     */
    private static float fitOffset(float start, float end, int viewSize) {
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    private void postOnAnimation(Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            SDK16.postOnAnimation(mImageView, runnable);
        } else {
            // Before API 16, a 16 ms delay stands in for one frame at 60 Hz.
            mImageView.postDelayed(runnable, 16);
        }
    }

    /**
     * Moves the zoom to a target scale about a focus point over ZOOM_DURATION, one frame a run.
     */
    private class AnimatedZoom implements Runnable {
        private final float mTargetScale;
        private final float mStartScale;
        private final float mFocusX;
        private final float mFocusY;
        private final long mStartTime = SystemClock.uptimeMillis();

        AnimatedZoom(float targetScale, float focusX, float focusY) {
            mTargetScale = targetScale;
            mStartScale = getScale();
            mFocusX = focusX;
            mFocusY = focusY;
        }

        @Override
        public void run() {
            // Capped at 1, so the last frame lands exactly on the target and the animation stops.
            float t = Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) ZOOM_DURATION);
            // Each frame asks for an absolute scale and zooms by its ratio to the current one, so
            // steps do not compound. From 1 to 2, at 100 ms the target is 1.5; if the scale is
            // 1.2, the step is 1.25.
            zoomBy((mStartScale + t * (mTargetScale - mStartScale)) / getScale(), mFocusX, mFocusY);
            if (t < 1f) {
                postOnAnimation(this);
            }
        }
    }
}
