/*
 * Draws finger strokes when drawing mode is on. A touch down starts a Stroke whose Paint copies
 * the current size, colour, opacity and eraser flag, so a setting change affects only later
 * strokes. Moves extend the stroke with smoothed curves, and up or cancel commits it to strokes
 * and empties the redo stack. undoStroke and redoStroke move the newest stroke between the two
 * lists. The StrokeListener hears when each stroke starts and ends, and PhotoEditor uses these
 * calls to record strokes in its own history.
 */
package com.valmeza.android.utils.imagepicker.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The brush layer over the photo: finger strokes in the brush's size, colour and opacity, or,
 * in eraser mode, strokes that wipe earlier strokes (never the photo under the layer).
 */
public class BrushDrawingView extends View {

    interface StrokeListener {
        void onStrokeStarted();

        void onStrokeDone();
    }

    /**
     * Committed strokes in drawing order; onDraw paints them first to last.
     */
    private final ArrayList<Stroke> strokes = new ArrayList<>();
    /**
     * Undone strokes, the newest last. It is emptied when a new stroke is committed or everything
     * is cleared.
     */
    private final ArrayList<Stroke> undone = new ArrayList<>();
    /**
     * The stroke under the finger; null between strokes.
     */
    private Stroke current;
    /**
     * The previous touch point, used as the control point of the next curve.
     */
    private float lastX, lastY;
    private float brushSize = 25f;
    private int brushColor = Color.RED;
    /**
     * A percentage from 0 to 100, turned into a 0 to 255 alpha in newStroke.
     */
    private int opacity = 100;
    private boolean drawingMode;
    private boolean eraser;
    private StrokeListener strokeListener;

    private static class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public BrushDrawingView(Context context) {
        super(context);
    }

    void setStrokeListener(StrokeListener strokeListener) {
        this.strokeListener = strokeListener;
    }

    /**
     * drawingMode gates touches in onTouchEvent, and eraser picks the CLEAR paint in newStroke.
     */
    void setDrawingMode(boolean drawingMode, boolean eraser) {
        this.drawingMode = drawingMode;
        this.eraser = eraser;
    }

    float getBrushSize() {
        return brushSize;
    }

    void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
        // Changing the size, colour or opacity turns the eraser off, so the next stroke paints
        // again. Drawing mode stays as it is.
        eraser = false;
    }

    void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
        eraser = false;
    }

    int getOpacity() {
        return opacity;
    }

    void setOpacity(int opacity) {
        this.opacity = opacity;
        eraser = false;
    }

    /**
     * Returns false when there is no stroke to undo.
     */
    boolean undoStroke() {
        if (strokes.isEmpty()) {
            return false;
        }
        undone.add(strokes.remove(strokes.size() - 1));
        invalidate();
        return true;
    }

    boolean redoStroke() {
        if (undone.isEmpty()) {
            return false;
        }
        strokes.add(undone.remove(undone.size() - 1));
        invalidate();
        return true;
    }

    void clearStrokes() {
        strokes.clear();
        undone.clear();
        invalidate();
    }

    private Stroke newStroke() {
        Stroke stroke = new Stroke();
        stroke.paint.setStyle(Paint.Style.STROKE);
        stroke.paint.setStrokeJoin(Paint.Join.ROUND);
        stroke.paint.setStrokeCap(Paint.Cap.ROUND);
        // Eraser strokes use the brush size too.
        stroke.paint.setStrokeWidth(brushSize);
        if (eraser) {
            // CLEAR makes the pixels under the stroke transparent within the strokes' layer.
            stroke.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            stroke.paint.setColor(brushColor);
            // For example, opacity 50 gives round(127.5) = 128, and 100 gives 255.
            stroke.paint.setAlpha(Math.round(opacity * 255 / 100f));
        }
        return stroke;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes go to a layer of their own, so the eraser clears strokes and not the photo.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        if (current != null) {
            canvas.drawPath(current.path, current.paint);
        }
        canvas.restoreToCount(saved);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to other views.
        if (!drawingMode) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = newStroke();
                current.path.moveTo(x, y);
                lastX = x;
                lastY = y;
                if (strokeListener != null) {
                    strokeListener.onStrokeStarted();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    // The curve ends halfway to the new point, with the old point as control. From
                    // (0,0) to (10,20), it ends at (5,10).
                    current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    // Finishes the curve at the point where the finger lifted.
                    current.path.lineTo(x, y);
                    strokes.add(current);
                    // A new stroke makes earlier undone strokes unreachable.
                    undone.clear();
                    current = null;
                    if (strokeListener != null) {
                        strokeListener.onStrokeDone();
                    }
                }
                break;
            default:
                // Other actions, such as a second finger, are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }
}
