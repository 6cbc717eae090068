/*
 * STAND-IN (stubs/): replacement for the app's copy of a multi-thumb slider library (not served by
 * the registries), written from the app's calls (GaugeViewHolder, MatrixGaugeAdapter): one thumb
 * on a track between min and max, moved by touch in whole steps from min; each move made by the
 * user is reported to the listener.
 */
package com.valmeza.android.utils.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider with a single thumb, clamped to min..max. A touch sets the thumb's value from its x
 * position along the track, which runs between one thumb radius from each edge, rounded to whole
 * steps counted from min. The listener hears only touch moves that change the value, always as
 * thumb index 0. getThumb ignores its index and always returns the same thumb. setMin and setMax
 * re-clamp the thumb's value at once.
 */
public class RSPSlider extends View {

    public interface OnThumbValueChangeListener {
        void onValueChanged(RSPSlider slider, Thumb thumb, int thumbIndex, float value);
    }

    public abstract static class SimpleOnThumbValueChangeListener implements OnThumbValueChangeListener {
    }

    public class Thumb {
        private float value;

        public float getMin() {
            return min;
        }

        public float getMax() {
            return max;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = Math.max(min, Math.min(max, value));
            invalidate();
        }
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Thumb thumb = new Thumb();
    private float min = 0;
    private float max = 100;
    private int step = 1;
    private OnThumbValueChangeListener listener;

    public RSPSlider(Context context) {
        this(context, null);
    }

    public RSPSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        thumbPaint.setColor(Color.rgb(0x1E, 0x6F, 0xB8));
        setMinimumHeight((int) (32 * getResources().getDisplayMetrics().density));
    }

    public void setMin(float min) {
        this.min = min;
        thumb.setValue(thumb.value);
    }

    public void setMax(float max) {
        this.max = max;
        thumb.setValue(thumb.value);
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }

    public Thumb getThumb(int index) {
        return thumb;
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return getHeight() / 4f;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = getWidth() - 2 * radius();
        if (!isEnabled() || width <= 0 || max <= min) {
            return false;
        }
        float raw = min + (max - min) * (event.getX() - radius()) / width;
        float value = step > 0 ? min + Math.round((raw - min) / step) * step : raw;
        value = Math.max(min, Math.min(max, value));
        if (value != thumb.value) {
            thumb.setValue(value);
            if (listener != null) {
                listener.onValueChanged(this, thumb, 0, value);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        float y = getHeight() / 2f;
        canvas.drawLine(r, y, getWidth() - r, y, trackPaint);
        float fraction = max > min ? (thumb.value - min) / (max - min) : 0;
        canvas.drawCircle(r + fraction * (getWidth() - 2 * r), y, r, thumbPaint);
    }
}
