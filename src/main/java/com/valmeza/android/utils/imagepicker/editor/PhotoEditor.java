/*
 * Edits an RSPPhotoEditorView through its brush layer and the text views it adds. The Builder
 * gathers the context, view and pinch flag. The constructor registers this editor as the brush
 * layer's StrokeListener, so each finished stroke is recorded. addedViews and redoViews hold one
 * history for texts and strokes. Undoing a text removes its view, and undoing a stroke asks the
 * brush layer to undo its newest stroke; both sides keep their strokes in the same order, so the
 * entries line up. saveImage renders the whole view and crops it to the given area.
 */
package com.valmeza.android.utils.imagepicker.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.android.utils.views.RSPPhotoEditorView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Edits the photo of an RSPPhotoEditorView: brush strokes and eraser on its brush layer, texts
 * that can be moved (and pinched) on top, undo/redo of both, and saving what shows as a file.
 */
public class PhotoEditor implements BrushDrawingView.StrokeListener {

    private final Context context;
    private final RSPPhotoEditorView parentView;
    private final BrushDrawingView brushDrawingView;
    /**
     * Read by each text's touch listener; when false, two-finger gestures do not scale texts.
     */
    private final boolean pinchTextScalable;
    /** Each entry is a text view, or the brush layer for one stroke on it. */
    private final ArrayList<View> addedViews = new ArrayList<>();
    /**
     * Undone entries, newest last. Any new text or stroke empties it through added.
     */
    private final ArrayList<View> redoViews = new ArrayList<>();
    private OnPhotoEditorListener onPhotoEditorListener;

    public interface OnSaveListener {
        void onSuccess(@NonNull String imagePath);

        void onFailure(@NonNull Exception exception);
    }

    public static class Builder {
        private final Context context;
        private final RSPPhotoEditorView parentView;
        private boolean pinchTextScalable;

        public Builder(Context context, RSPPhotoEditorView parentView) {
            this.context = context;
            this.parentView = parentView;
        }

        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            this.pinchTextScalable = pinchTextScalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }

    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
        pinchTextScalable = builder.pinchTextScalable;
        brushDrawingView = parentView.getBrushDrawingView();
        brushDrawingView.setStrokeListener(this);
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener onPhotoEditorListener) {
        this.onPhotoEditorListener = onPhotoEditorListener;
    }

    public RSPPhotoEditorView getParentView() {
        return parentView;
    }

    public BrushDrawingView getBrushDrawingView() {
        return brushDrawingView;
    }

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        // Turning drawing on this way also turns the eraser off, so strokes paint in the current
        // colour.
        brushDrawingView.setDrawingMode(brushDrawingMode, false);
    }

    public void brushEraser() {
        // Switches drawing on in eraser mode. A later size, colour or opacity change returns to
        // painting.
        brushDrawingView.setDrawingMode(true, true);
    }

    public float getBrushSize() {
        return brushDrawingView.getBrushSize();
    }

    public void setBrushSize(float brushSize) {
        brushDrawingView.setBrushSize(brushSize);
    }

    public void setBrushColor(int color) {
        brushDrawingView.setBrushColor(color);
    }

    /** Opacity of the brush, 0 to 100. */
    public float getOpacity() {
        // The brush layer's int percentage, widened to float.
        return brushDrawingView.getOpacity();
    }

    public void setOpacity(int opacity) {
        brushDrawingView.setOpacity(opacity);
    }

    /** Adds the text in the middle of the given {x, y, width, height} area of the view. */
    public void addText(String text, int colorCode, int[] imageViewRect) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(colorCode);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        // Measuring with UNSPECIFIED gives the text's natural size, which the centring below
        // needs.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With the area {0, 100, 1000, 800} and a text of 200 by 60 px, the margins are 400 and
        // 100 + 370 = 470. Math.max keeps a text wider or taller than the area from starting above
        // or left of the parent.
        params.leftMargin = Math.max(0, imageViewRect[0] + (imageViewRect[2] - textView.getMeasuredWidth()) / 2);
        params.topMargin = Math.max(0, imageViewRect[1] + (imageViewRect[3] - textView.getMeasuredHeight()) / 2);
        textView.setOnTouchListener(new TextTouchListener(textView));
        parentView.addView(textView, params);
        added(textView, ViewType.TEXT);
    }

    public void editText(View view, String text, int colorCode) {
        // A view this editor did not add, or a text that is now undone, is left unchanged.
        if (view instanceof TextView && addedViews.contains(view)) {
            ((TextView) view).setText(text);
            ((TextView) view).setTextColor(colorCode);
        }
    }

    private void added(View view, ViewType viewType) {
        addedViews.add(view);
        // A new action makes the redo history unreachable.
        redoViews.clear();
        if (onPhotoEditorListener != null) {
            onPhotoEditorListener.onAddViewListener(viewType, addedViews.size());
        }
    }

    public boolean undo() {
        if (addedViews.isEmpty()) {
            return false;
        }
        // The newest action goes first.
        View view = addedViews.remove(addedViews.size() - 1);
        // Each stroke has its own brush entry, so one undo drops exactly one stroke.
        if (view == brushDrawingView) {
            brushDrawingView.undoStroke();
        } else {
            // The removed text keeps its layout params and translation, so redo can put it back
            // where it was.
            parentView.removeView(view);
        }
        redoViews.add(view);
        if (onPhotoEditorListener != null) {
            onPhotoEditorListener.onRemoveViewListener(addedViews.size());
        }
        return true;
    }

    public boolean redo() {
        if (redoViews.isEmpty()) {
            return false;
        }
        View view = redoViews.remove(redoViews.size() - 1);
        if (view == brushDrawingView) {
            brushDrawingView.redoStroke();
        } else {
            // addView(View) reuses the child's own layout params and draws it above the other
            // children.
            parentView.addView(view);
        }
        addedViews.add(view);
        if (onPhotoEditorListener != null) {
            // The view type is derived from identity: the brush layer means a stroke, and anything
            // else is a text.
            onPhotoEditorListener.onAddViewListener(view == brushDrawingView ? ViewType.BRUSH_DRAWING : ViewType.TEXT, addedViews.size());
        }
        return true;
    }

    /** Drops every text and stroke. */
    public void clearAllViews() {
        for (View view : addedViews) {
            // The brush layer stays in the parent; only its strokes are dropped, below. The
            // listener is not told of the clear.
            if (view != brushDrawingView) {
                parentView.removeView(view);
            }
        }
        addedViews.clear();
        redoViews.clear();
        brushDrawingView.clearStrokes();
    }

    /**
     * Writes what the view shows inside imageViewRect ({x, y, width, height}) to imagePath: PNG for a
     * .png name, JPEG otherwise.
     */
    public void saveImage(@NonNull String imagePath, int[] imageViewRect, @NonNull OnSaveListener onSaveListener) {
        try {
            // Drawing the parent renders the photo, the brush layer and the texts into one bitmap
            // of the parent's size.
            Bitmap whole = Bitmap.createBitmap(parentView.getWidth(), parentView.getHeight(), Bitmap.Config.ARGB_8888);
            parentView.draw(new Canvas(whole));
            // For example, {50, 100, 600, 400} keeps the pixels from x 50 to 649 and y 100 to 499.
            // An area outside the bitmap makes createBitmap throw, and the catch reports that.
            Bitmap bitmap = Bitmap.createBitmap(whole, imageViewRect[0], imageViewRect[1], imageViewRect[2], imageViewRect[3]);
            File file = new File(imagePath);
            try (FileOutputStream out = new FileOutputStream(file, false)) {
                // Quality 100; the PNG format ignores the quality value.
                bitmap.compress(file.getName().toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            }
            onSaveListener.onSuccess(file.getAbsolutePath());
        } catch (Exception e) {
            // Any failure, including a write error, goes to onFailure on the calling thread.
            onSaveListener.onFailure(e);
        }
    }

    @Override
    public void onStrokeStarted() {
        if (onPhotoEditorListener != null) {
            onPhotoEditorListener.onStartViewChangeListener(ViewType.BRUSH_DRAWING);
        }
    }

    @Override
    public void onStrokeDone() {
        // A stroke enters the history only when it ends, whether by lift or by cancel.
        added(brushDrawingView, ViewType.BRUSH_DRAWING);
        if (onPhotoEditorListener != null) {
            onPhotoEditorListener.onStopViewChangeListener(ViewType.BRUSH_DRAWING);
        }
    }

    /** Moves a text with the finger, scales it with two (when pinch is on); a tap asks to edit it. */
    private class TextTouchListener implements View.OnTouchListener {
        private final TextView textView;
        private final ScaleGestureDetector scaleDetector;
        private final int touchSlop;
        /**
         * Raw screen coordinates, so moving the view does not shift the reference point.
         */
        private float downX, downY;
        private boolean moved;

        TextTouchListener(TextView textView) {
            this.textView = textView;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Clamped to 0.5 to 5 times: a scale of 4 with a factor of 1.5 gives 6, which
                    // becomes 5.
                    float scale = Math.max(0.5f, Math.min(5f, TextTouchListener.this.textView.getScaleX() * detector.getScaleFactor()));
                    TextTouchListener.this.textView.setScaleX(scale);
                    TextTouchListener.this.textView.setScaleY(scale);
                    return true;
                }
            });
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (pinchTextScalable) {
                // The detector sees every event, including the ones handled in the switch.
                scaleDetector.onTouchEvent(event);
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    moved = false;
                    if (onPhotoEditorListener != null) {
                        onPhotoEditorListener.onStartViewChangeListener(ViewType.TEXT);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only one-finger moves drag the text.
                    if (event.getPointerCount() == 1) {
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Once the finger passes the slop, the text follows it with no further
                        // slop. Resetting the down point makes each dx a step from the last event.
                        if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                            moved = true;
                            view.setTranslationX(view.getTranslationX() + dx);
                            view.setTranslationY(view.getTranslationY() + dy);
                            downX = event.getRawX();
                            downY = event.getRawY();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (onPhotoEditorListener != null) {
                        onPhotoEditorListener.onStopViewChangeListener(ViewType.TEXT);
                        if (!moved) {
                            // A touch that never passed the slop and had no second finger counts
                            // as a tap, and asks for the text to be edited.
                            onPhotoEditorListener.onEditTextChangeListener(textView, textView.getText().toString(), textView.getCurrentTextColor());
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger marks the touch as moved, so lifting after a pinch is not
                    // taken as a tap.
                    moved = true;
                    break;
                default:
                    break;
            }
            // Each event is consumed, so the parent does not get touches that land on a text.
            return true;
        }
    }
}
