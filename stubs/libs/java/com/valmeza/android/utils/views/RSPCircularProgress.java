/*
 * STAND-IN (stubs/): replacement for the app's copy of a circular progress-bar library (not served
 * by the registries), written from the app's calls (ResponderActivity, RSPStyle, section rows,
 * store-work and summary rows).
 */
package com.valmeza.android.utils.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows a percentage: a track in the background colour and an arc, from the top and
 * clockwise, in the progress colour. setBackgroundColor colours the track, not the view.
 */
public class RSPCircularProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private ValueAnimator animator;

    public RSPCircularProgress(Context context) {
        this(context, null);
    }

    public RSPCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.DKGRAY);
    }

    /** Progress in percent, 0 to 100. */
    public int getProgress() {
        return Math.round(progress);
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public void setProgress(float value) {
        progress = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public void setProgressWithAnimation(float target, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> setProgress((float) a.getAnimatedValue()));
        animator.start();
    }

    public void setColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        trackPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = Math.round(40 * getResources().getDisplayMetrics().density);
        int size = Math.min(resolveSize(fallback, widthMeasureSpec), resolveSize(fallback, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, trackPaint);
        canvas.drawArc(bounds, -90, 360 * progress / 100, false, progressPaint);
    }
}
