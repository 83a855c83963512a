/*
 * A ScrollView that stops intercepting a gesture once its accumulated horizontal movement exceeds
 * its vertical movement. From then on, mostly sideways drags go to child views.
 */
package com.zenrilor.melkor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewCompat extends ScrollView {

	private float xDistance, yDistance, xLast, yLast;
	private boolean letGo=false;

	public ScrollViewCompat(Context context) {
		super(context);
	}

	public ScrollViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result=false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
            letGo = false;
			// Totals restart on each down event. Moves of (+5,+2) then (-4,+1) sum to x 9 and y 3,
			// which sets letGo.
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			if (xDistance > yDistance) {
                letGo=true;
			}
		}

		// Until letGo is set, the normal ScrollView decision applies; after that this returns
		// false for the rest of the gesture.
		return letGo==false?super.onInterceptTouchEvent(ev):result;
	}
}
