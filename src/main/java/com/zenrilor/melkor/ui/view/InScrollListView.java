package com.zenrilor.melkor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list meant to sit inside a ScrollView: it measures itself as tall as all its rows, so the
 * outer ScrollView does the scrolling.
 */
public class InScrollListView extends ListView {

    public InScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a measure spec can hold (the mode takes the top two bits)
        // makes ListView measure every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
