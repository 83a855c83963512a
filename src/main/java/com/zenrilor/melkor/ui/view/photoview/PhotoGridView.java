package com.zenrilor.melkor.ui.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid of feed pictures that sits inside a list row: it measures itself as tall as all its
 * cells instead of scrolling.
 */
public class PhotoGridView extends GridView {

    public PhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same unbounded AT_MOST height as InScrollListView, so every row of cells is measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
