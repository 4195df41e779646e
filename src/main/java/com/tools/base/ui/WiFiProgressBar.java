/*
 * Draws a full-width rounded track and, over it, a rounded bar whose width is the progress share
 * of the view's width. The setters clamp or recolour and then invalidate to trigger a redraw.
 */
package com.tools.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded horizontal progress bar, progress from 0 to {@link #MAX}.
 */
public class WiFiProgressBar extends View {
    public static final int MAX = 10000;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One RectF is reused for both shapes, so onDraw allocates nothing.
     */
    private final RectF rect = new RectF();
    private int progress;

    public WiFiProgressBar(Context context) {
        this(context, null);
    }

    public WiFiProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setColor(Color.WHITE);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped: 12000 becomes 10000 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height gives fully round ends.
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, r, r, trackPaint);
        // For example, progress 2500 on a view 400 px wide fills 100 px.
        rect.set(0, 0, getWidth() * (progress / (float) MAX), getHeight());
        canvas.drawRoundRect(rect, r, r, progressPaint);
    }
}
