package com.zenrilor.melkor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.zenrilor.melkor.R;

/**
 * A list whose rows slide left under the finger to reveal a right part of getRightViewWidth()
 * pixels, laid out by the adapter beyond the row's right edge. On release a row opens fully when
 * pulled past half that width and closes otherwise; one row is open at a time. Inside a
 * ScrollView (unbounded height) the list is as tall as all its rows.
 */
public class SwipeListView extends ListView {

    private final int mRightViewWidth;
    private final int mTouchSlop;

    private float mDownX;
    private float mDownY;
    /** Row under the current gesture and its scroll when the gesture began. */
    private View mTouchedRow;
    private int mStartScroll;
    private boolean mDirectionDecided;
    private boolean mSwiping;
    /** The row now slid open, or null. */
    private View mShownRow;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In pixels; rows must lay out their right part exactly this wide beyond their right edge.
        mRightViewWidth = getResources().getDimensionPixelSize(R.dimen.swipe_list_right_width);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    /**
     * Slides the open row, if any, back closed.
     */
    public void getStateAndHidden() {
        // Snaps closed with no animation.
        if (mShownRow != null) {
            mShownRow.scrollTo(0, 0);
            mShownRow = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an unbounded height (inside a ScrollView) is replaced; bounded heights measure as a
        // normal list.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDirectionDecided = false;
            mSwiping = false;
            int position = pointToPosition((int) mDownX, (int) mDownY);
            // pointToPosition gives an adapter position; child indexes start at the first visible
            // position.
            mTouchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            // Touching another row or empty space closes the open row before anything else
            // happens.
            if (mShownRow != null && mShownRow != mTouchedRow) {
                getStateAndHidden();
            }
            // Lets a drag start from an open row, e.g. a row at 120 px pulled right by 40 px goes
            // to 80.
            mStartScroll = mTouchedRow == null ? 0 : mTouchedRow.getScrollX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            // Taking the gesture here means later moves and the release reach onTouchEvent, not
            // the row.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // mTouchedRow is non-null whenever mSwiping is true; startsSwipe only sets it for
                // a row.
                if (mSwiping || startsSwipe(ev)) {
                    // Finger left raises the scroll, e.g. width 150, start 0, finger 60 px left
                    // gives 60; kept within 0..width.
                    int scroll = mStartScroll + (int) (mDownX - ev.getX());
                    mTouchedRow.scrollTo(Math.max(0, Math.min(mRightViewWidth, scroll)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // With a width of 150 the row opens only past 75 px.
                    if (mTouchedRow.getScrollX() > mRightViewWidth / 2) {
                        mTouchedRow.scrollTo(mRightViewWidth, 0);
                        mShownRow = mTouchedRow;
                    } else {
                        mTouchedRow.scrollTo(0, 0);
                        mShownRow = null;
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Decides, once per gesture, whether the finger moves sideways over a row. A sideways move
     * starts the swipe (the list's own press and scroll are cancelled and the parents stop
     * intercepting); an up-and-down move leaves the gesture to the list and closes the open row.
     */
    private boolean startsSwipe(MotionEvent ev) {
        if (mDirectionDecided) {
            return mSwiping;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Still inside the touch slop both ways: nothing is decided and the next move is checked
        // again.
        if (dx <= mTouchSlop && dy <= mTouchSlop) {
            return false;
        }
        mDirectionDecided = true;
        if (dx > dy && mTouchedRow != null) {
            mSwiping = true;
            // Keeps an outer ScrollView from stealing the sideways drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            // A cancel copy ends the list's own press highlight and scroll tracking for this
            // gesture.
            super.onTouchEvent(cancel);
            cancel.recycle();
        } else {
            getStateAndHidden();
        }
        return mSwiping;
    }
}
