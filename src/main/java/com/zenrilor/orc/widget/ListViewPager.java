/*
 * A ListView that sums each touch gesture's horizontal and vertical travel, and stops intercepting
 * the rest of the gesture once horizontal travel exceeds vertical; until then it defers to
 * ListView's own interception.
 */
package com.zenrilor.orc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListViewPager extends ListView {
    /**
     * Running totals of absolute movement since ACTION_DOWN, plus the last coordinates each move
     * is measured from.
     */
    private float xDistance, yDistance, xLast, yLast;
    // 当用户向左或向右滑动时，设置为true，表示让ViewPager加载下一张或者上一张的图片
    private boolean letGo;

    public ListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the totals and the flag, so a decision never carries over
                // between gestures.
                letGo = false;
                xDistance = yDistance = 0;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Absolute deltas are summed, so a drag from (100,100) to (130,110) gives 30
                // horizontal against 10 vertical and sets the flag, which then stays set until the
                // next ACTION_DOWN.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // 判断当前是横向滑动还是竖屏滑动
                if (xDistance > yDistance)
                    letGo = true;
                break;
            default:
                break;
        }
        // 如果判断是横向滑动，则让外层ViewPager加载下一张或者上一张，否则此ListView中的内容上下滚动
        return letGo ? false : super.onInterceptTouchEvent(ev);
    }
}
