/*
 * STAND-IN (stubs/): replacement for the app's copy of a signature-pad library (not served by the
 * registries), written from the app's calls (SignpadActivity): strokes drawn by touch onto a
 * bitmap; getSignatureBitmap() returns them on white.
 */
package com.valmeza.android.utils.views.signpad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch builds a path from the down event through each move to the up event. On the up event the
 * path is painted onto a bitmap, made on first use at the view's size (at least 1x1), and then the
 * path is reset. onDraw shows that bitmap plus any stroke still in progress. getSignatureBitmap
 * copies the bitmap over white. setSignatureBitmap scales the given bitmap into a fresh one
 * without notifying the listener, while clear drops the bitmap and path and calls onClear.
 */
public class RSPSignaturePad extends View {

    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap signature;
    private OnSignedListener listener;

    public RSPSignaturePad(Context context) {
        this(context, null);
    }

    public RSPSignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.listener = listener;
    }

    private Bitmap canvasBitmap() {
        if (signature == null) {
            signature = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        }
        return signature;
    }

    public void clear() {
        signature = null;
        path.reset();
        invalidate();
        if (listener != null) {
            listener.onClear();
        }
    }

    public Bitmap getSignatureBitmap() {
        Bitmap source = canvasBitmap();
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(source, 0, 0, null);
        return out;
    }

    public void setSignatureBitmap(Bitmap bitmap) {
        signature = null;
        new Canvas(canvasBitmap()).drawBitmap(bitmap, null, new Rect(0, 0, canvasBitmap().getWidth(), canvasBitmap().getHeight()), null);
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                if (listener != null) {
                    listener.onStartSigning();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                new Canvas(canvasBitmap()).drawPath(path, strokePaint);
                path.reset();
                if (listener != null) {
                    listener.onSigned();
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (signature != null) {
            canvas.drawBitmap(signature, 0, 0, null);
        }
        canvas.drawPath(path, strokePaint);
    }
}
