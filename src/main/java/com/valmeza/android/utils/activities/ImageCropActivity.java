/*
 * onCreate decodes the file from the "path" extra and shows it. Once the ImageView has been laid
 * out, a posted runnable gives the overlay the rectangle the image fills on screen, which becomes
 * both the limit for the frame and its starting size. The overlay moves and resizes the frame in
 * view coordinates while the user drags. crop then maps that frame back into bitmap pixels through
 * the ImageView's inverted image matrix and a drawable-to-bitmap scale, clamps it to the bitmap,
 * cuts it out and saves it.
 */
package com.valmeza.android.utils.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops an image file: the user drags the frame's corners (or the whole frame) over the image;
 * Done writes the framed part beside the source as "crop_<name>" and hands its path back in
 * OUTPUT_ACTUAL_PATH, to the request code REQUEST_CROP.
 */
public class ImageCropActivity extends AppCompatActivity {

    /**
     * Callers compare this with the request code in onActivityResult; startCrop always passes it.
     */
    public static final int REQUEST_CROP = 69;
    public static final String OUTPUT_ACTUAL_PATH = "OUTPUT_ACTUAL_PATH";
    private static final String EXTRA_PATH = "path";

    private ImageView imageView;
    private CropOverlayView overlay;
    private Bitmap bitmap;
    private String path;

    public static void startCrop(Activity activity, String path) {
        activity.startActivityForResult(new Intent(activity, ImageCropActivity.class).putExtra(EXTRA_PATH, path), REQUEST_CROP);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rfxutils_activity_image_crop);
        imageView = findViewById(R.id.cropImage);
        overlay = findViewById(R.id.cropOverlay);
        path = getIntent().getStringExtra(EXTRA_PATH);
        // A missing extra and an undecodable file both leave bitmap null, so the activity shows a
        // toast and ends with the default result, RESULT_CANCELED, before any view is set up.
        bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Toast.makeText(this, R.string.ART_ERROR, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
        // The image matrix only holds its final value after layout, so the bounds are read in a
        // posted runnable instead of here.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                overlay.setBounds(imageBounds());
            }
        });
        findViewById(R.id.btnCropCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnCropDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    /** Where the image shows, in the view's coordinates. */
    private RectF imageBounds() {
        // Starts from the drawable's own size, maps it through the matrix the ImageView uses to
        // scale and place it, then adds the padding, because that matrix works inside the padded
        // area. For example, with a matrix that halves a 1000x500 drawable and moves it down 125,
        // and padding 10, the result is (10,135)-(510,385).
        RectF rect = new RectF(0, 0, imageView.getDrawable().getIntrinsicWidth(), imageView.getDrawable().getIntrinsicHeight());
        imageView.getImageMatrix().mapRect(rect);
        rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        return rect;
    }

    private void crop() {
        try {
            RectF frame = new RectF(overlay.getFrame());
            // The padding comes off first, so the frame is in the same space that the inverted
            // image matrix maps from.
            frame.offset(-imageView.getPaddingLeft(), -imageView.getPaddingTop());
            Matrix toImage = new Matrix();
            imageView.getImageMatrix().invert(toImage);
            // This ratio turns drawable units into bitmap pixels wherever the drawable's intrinsic
            // size differs from the bitmap's pixel size.
            toImage.postScale(bitmap.getWidth() / (float) imageView.getDrawable().getIntrinsicWidth(),
                    bitmap.getHeight() / (float) imageView.getDrawable().getIntrinsicHeight());
            toImage.mapRect(frame);
            // Rounding can push edges slightly outside the bitmap. For example, a left edge of
            // -0.4 becomes 0, and a right edge of 1000.6 on a 1000-wide bitmap rounds to 1001 and
            // is clamped to 1000. Width and height stay at least 1, so createBitmap always gets a
            // non-empty rectangle.
            int left = Math.max(0, Math.round(frame.left));
            int top = Math.max(0, Math.round(frame.top));
            int width = Math.max(1, Math.min(bitmap.getWidth(), Math.round(frame.right)) - left);
            int height = Math.max(1, Math.min(bitmap.getHeight(), Math.round(frame.bottom)) - top);
            Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
            File source = new File(path);
            // The output sits next to the source, and append is false, so cropping the same file
            // again overwrites the earlier crop.
            File output = new File(source.getParentFile(), "crop_" + source.getName());
            try (FileOutputStream out = new FileOutputStream(output, false)) {
                // The file is written as PNG only when its name ends in ".png" (in any case); any
                // other name is written as JPEG at quality 100.
                cropped.compress(output.getName().toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(OUTPUT_ACTUAL_PATH, output.getAbsolutePath()));
            finish();
        } catch (Exception e) {
            // On failure the activity stays open, so the user can try again or cancel.
            RflxLoggerUtil.INSTANCE.logException("ImageCropActivity", e);
            Toast.makeText(this, R.string.ART_ERROR, Toast.LENGTH_SHORT).show();
        }
    }

    /** The crop frame over the image: dims what is outside it; corners resize it, inside moves it. */
    public static class CropOverlayView extends View {
        /**
         * bounds is where the image shows and the limit for the frame; frame is the current crop
         * rectangle in view coordinates, which getFrame hands out as the live object.
         */
        private final RectF bounds = new RectF();
        private final RectF frame = new RectF();
        private final Paint dim = new Paint();
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * The touch radius around each corner is 24dp, and twice this is the smallest side a
         * resize allows.
         */
        private final float handle;
        /**
         * Which part is being dragged: -1 for nothing, 0 to 4 as listed in onTouchEvent.
         */
        private int corner = -1;
        private float lastX, lastY;

        public CropOverlayView(Context context, AttributeSet attrs) {
            super(context, attrs);
            dim.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            handle = 24 * getResources().getDisplayMetrics().density;
        }

        /**
         * The frame is reset to the whole image, so pressing Done without dragging saves the full
         * image.
         */
        void setBounds(RectF imageBounds) {
            bounds.set(imageBounds);
            frame.set(imageBounds);
            invalidate();
        }

        RectF getFrame() {
            return frame;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Four strips surround the frame: full width above and below it, then left and right
            // only between its top and bottom, so no area is darkened twice.
            canvas.drawRect(0, 0, getWidth(), frame.top, dim);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dim);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, dim);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dim);
            canvas.drawRect(frame, border);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, 4 move the frame
                    corner = -1;
                    float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.left, frame.bottom}, {frame.right, frame.bottom}};
                    for (int i = 0; i < corners.length; i++) {
                        // A touch within handle of a corner on both axes grabs that corner; a
                        // touch elsewhere inside the frame moves the whole frame.
                        if (Math.abs(x - corners[i][0]) < handle && Math.abs(y - corners[i][1]) < handle) {
                            corner = i;
                            break;
                        }
                    }
                    if (corner == -1 && frame.contains(x, y)) {
                        corner = 4;
                    }
                    lastX = x;
                    lastY = y;
                    // Returning false on DOWN leaves the gesture unclaimed, so this view gets no
                    // MOVE events for it.
                    return corner != -1;
                case MotionEvent.ACTION_MOVE:
                    float min = 2 * handle;
                    if (corner == 4) {
                        // The shift is clamped so the frame stays inside bounds. For example, with
                        // frame.left at 5 and bounds.left at 0, a drag of -20 becomes max(-5,
                        // -20), which is -5.
                        float dx = Math.max(bounds.left - frame.left, Math.min(bounds.right - frame.right, x - lastX));
                        float dy = Math.max(bounds.top - frame.top, Math.min(bounds.bottom - frame.bottom, y - lastY));
                        frame.offset(dx, dy);
                    } else if (corner >= 0) {
                        if (corner == 0 || corner == 2) {
                            // Each dragged edge is held inside bounds and at least min away from
                            // the opposite edge. For example, with min at 96 and frame.right at
                            // 500, dragging the left edge to x=450 stops it at 404.
                            frame.left = Math.max(bounds.left, Math.min(frame.right - min, x));
                        } else {
                            frame.right = Math.min(bounds.right, Math.max(frame.left + min, x));
                        }
                        if (corner == 0 || corner == 1) {
                            frame.top = Math.max(bounds.top, Math.min(frame.bottom - min, y));
                        } else {
                            frame.bottom = Math.min(bounds.bottom, Math.max(frame.top + min, y));
                        }
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                // UP, CANCEL and any other action end the drag, so later MOVE events change
                // nothing until the next DOWN grabs a part again.
                default:
                    corner = -1;
                    return true;
            }
        }
    }
}
