// Stand-in for rey5137's material library ProgressView (not among the build's Maven Central libraries).
package com.rey.material.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading indicator: start() shows it as a ring with a darker arc in the middle of the view,
 * stop() hides it. It is hidden until started.
 */
public class ProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        setVisibility(GONE);
    }

    public void start() {
        setVisibility(VISIBLE);
    }

    public void stop() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc stands still, unlike the library's ProgressView, which animates it.
        float radius = 20 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(ring, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawArc(ring, -90, 100, false, paint);
    }
}
