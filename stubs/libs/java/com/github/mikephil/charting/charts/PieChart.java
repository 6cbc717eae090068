/*
 * STAND-IN for the MPAndroidChart library (com.github.mikephil.charting, not served): a plain pie
 * chart view. It draws one slice per entry, sized by its share of the sum and filled with the data
 * set's colour, an optional hole, the description text when not empty, and the legend (colour box
 * and label per slice) beside or below the pie. Only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {
    private PieData data;
    private Legend legend = new Legend();
    private Description description = new Description();
    private boolean drawCenterText = true;
    private boolean drawEntryLabels = true;
    private boolean drawHole = true;
    private boolean touchEnabled = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        // Stored but never read by onDraw, so this stub draws no centre text whatever is set,
        // unlike MPAndroidChart, which writes the centre text inside the hole.
        drawCenterText = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
        invalidate();
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: a square-ish pie of 160dp.
        int size = (int) (160 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float density = getResources().getDisplayMetrics().density;
        float textSize = 12 * density;
        paint.setTextSize(textSize);
        boolean legendBeside = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float legendWidth = 0f;
        if (legendBeside) {
            for (PieEntry e : entries) {
                legendWidth = Math.max(legendWidth, paint.measureText(String.valueOf(e.getLabel())));
            }
            legendWidth += textSize * 2 + legend.getXEntrySpace() * density;
        }
        float legendHeight = legendBeside ? 0f : entries.size() * textSize * 1.5f;
        float w = getWidth() - getPaddingLeft() - getPaddingRight() - legendWidth;
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight;
        float d = Math.max(0f, Math.min(w, h));
        float left = getPaddingLeft() + (w - d) / 2f;
        float top = getPaddingTop() + (h - d) / 2f;
        oval.set(left, top, left + d, top + d);

        float sum = data.getYValueSum();
        float angle = -90f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size() && sum > 0f; i++) {
            float sweep = 360f * entries.get(i).getValue() / sum;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            // This stub writes either the entry label or the value in each slice, never both,
            // whereas MPAndroidChart draws each of them when its own flag is on.
            if (drawEntryLabels || set.isDrawValuesEnabled()) {
                double mid = Math.toRadians(angle + sweep / 2f);
                String text = drawEntryLabels ? String.valueOf(entries.get(i).getLabel())
                        : String.valueOf(entries.get(i).getValue());
                paint.setColor(Color.WHITE);
                canvas.drawText(text, oval.centerX() + (float) Math.cos(mid) * d / 3f,
                        oval.centerY() + (float) Math.sin(mid) * d / 3f, paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(oval.centerX(), oval.centerY(), d / 4f, paint);
        }

        // Legend: a colour box and the label of each slice.
        float x = legendBeside ? oval.right + legend.getXEntrySpace() * density + textSize : getPaddingLeft();
        float y = legendBeside
                ? oval.centerY() - entries.size() * textSize * 0.75f + legend.getYOffset() * density
                : oval.bottom + legend.getYOffset() * density;
        for (int i = 0; i < entries.size(); i++) {
            paint.setColor(set.getColor(i));
            canvas.drawRect(x, y, x + textSize, y + textSize, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf(entries.get(i).getLabel()), x + textSize * 1.5f, y + textSize * 0.9f, paint);
            y += textSize * 1.5f + legend.getYEntrySpace() * density;
        }

        String text = description == null ? null : description.getText();
        if (text != null && !text.isEmpty()) {
            paint.setColor(Color.DKGRAY);
            canvas.drawText(text, getWidth() - getPaddingRight() - paint.measureText(text),
                    getHeight() - getPaddingBottom() - textSize / 2f, paint);
        }
    }
}
