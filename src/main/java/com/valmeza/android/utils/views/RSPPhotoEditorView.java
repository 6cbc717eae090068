/*
 * Stacks two full-size children in a RelativeLayout: an ImageView holding the photo, scaled with
 * FIT_CENTER, and a BrushDrawingView added after it. getImageViewRect works out where the scaled
 * photo actually sits inside this view. updateBrushDrawingView uses that rectangle to shrink and
 * move the brush layer onto the photo, so the layer's fit is only as current as the last call.
 * rotate replaces the photo with a rotated copy, which changes that rectangle too.
 */
package com.valmeza.android.utils.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.valmeza.android.utils.imagepicker.editor.BrushDrawingView;

/**
 * The photo being edited (the source image, fitted to the view), the brush layer over it, and
 * the texts that PhotoEditor adds on top.
 */
public class RSPPhotoEditorView extends RelativeLayout {

    private final ImageView source;
    private final BrushDrawingView brushDrawingView;

    public RSPPhotoEditorView(Context context) {
        this(context, null);
    }

    public RSPPhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        source = new ImageView(context);
        source.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(source, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        brushDrawingView = new BrushDrawingView(context);
        // Added second, so it is drawn over the photo and is offered touches before it; until
        // updateBrushDrawingView runs, it covers the whole view.
        addView(brushDrawingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Nullable
    public ImageView getSource() {
        return source;
    }

    public BrushDrawingView getBrushDrawingView() {
        return brushDrawingView;
    }

    /** Where the photo shows in this view, as {x, y, width, height}; the whole view without a photo. */
    public int[] getImageViewRect() {
        Drawable drawable = source.getDrawable();
        // With no photo, or a drawable with no intrinsic size (a ColorDrawable reports -1), there
        // is nothing to fit, so the whole view is returned.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return new int[]{0, 0, getWidth(), getHeight()};
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The image matrix holds FIT_CENTER's scale and centering, so mapping the drawable's
        // bounds through it gives the photo's box in the ImageView's content area. For example, a
        // 200x100 photo in a 400x400 ImageView is scaled by 2 to 400x200 and centered, giving (0,
        // 100, 400, 300).
        source.getImageMatrix().mapRect(rect);
        // Shifts the box from the ImageView's content area into this layout's coordinates.
        rect.offset(source.getLeft() + source.getPaddingLeft(), source.getTop() + source.getPaddingTop());
        int left = Math.max(0, Math.round(rect.left));
        int top = Math.max(0, Math.round(rect.top));
        int right = Math.min(getWidth(), Math.round(rect.right));
        int bottom = Math.min(getHeight(), Math.round(rect.bottom));
        // Clamped to this view and returned as {left, top, width, height}, with width and height
        // at least 1 so the brush layer never gets a zero size. The example above yields {0, 100,
        // 400, 200}.
        return new int[]{left, top, Math.max(1, right - left), Math.max(1, bottom - top)};
    }

    /** Turns the photo by the given degrees (clockwise). */
    public void rotate(float degrees) {
        Drawable drawable = source.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        Bitmap bitmap;
        // A BitmapDrawable's bitmap is rotated as it is; any other drawable is first drawn into a
        // new ARGB_8888 bitmap at its intrinsic size.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // createBitmap with the matrix builds a new, rotated and filtered bitmap; a 90° turn of
        // 200x100 gives 100x200. FIT_CENTER then fits it afresh, so getImageViewRect changes.
        source.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** Fits the brush layer to the photo once the view is laid out, so strokes land on the photo. */
    public void updateBrushDrawingView() {
        // Posted so it runs after the pending layout pass, when getWidth() and the image matrix
        // hold their laid-out values.
        post(new Runnable() {
            @Override
            public void run() {
                // Before layout, or without a photo, the brush layer keeps its current layout
                // params.
                if (getWidth() == 0 || source.getDrawable() == null) {
                    return;
                }
                int[] rect = getImageViewRect();
                LayoutParams params = new LayoutParams(rect[2], rect[3]);
                params.leftMargin = rect[0];
                params.topMargin = rect[1];
                brushDrawingView.setLayoutParams(params);
            }
        });
    }
}
