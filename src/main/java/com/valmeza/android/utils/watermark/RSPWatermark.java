/*
 * Draws a faint text message tiled diagonally on a transparent bitmap and sets it as a view's
 * background. The constructor sizes the bitmap to the screen, and size can replace those
 * dimensions. getBitmap renders a new bitmap on each call, and set renders one and installs it.
 */
package com.valmeza.android.utils.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.view.View;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.display.RSPDisplay;

public class RSPWatermark {
    private Context context;
    private String message;
    private int width, height;


    public RSPWatermark(Context context, String message) {
        this.context = context;
        this.message = message;
        width = RSPDisplay.Companion.getScreenWidth(context);
        height = RSPDisplay.Companion.getScreenHeight(context);
    }

    public Bitmap getBitmap() {

        if (width > 0 && height > 0) {
            Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The result is one pixel narrower than the requested width: 1080 gives 1079.
            int bitmapWidth = mBitmap.getWidth() - 1;
            int bitmapHeight = mBitmap.getHeight();

            Bitmap newBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, mBitmap.getConfig());
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(mBitmap, 0, 0, null);
            Paint paint = new TextPaint();
            // Alpha 90 of 255 leaves the gray text about 35 percent opaque.
            paint.setColor(Color.argb(90, 160, 160, 160));
            paint.setTextSize(context.getResources().getInteger(R.integer.water_mark_size));
            paint.setAntiAlias(true);
            Rect bounds = new Rect();
            paint.getTextBounds(message, 0, message.length(), bounds);
            // Columns step by text width plus 20 dp and rows by text height plus 30 dp; start
            // points run to twice the width and seven times the height, past the canvas edges.
            for (int xPos = 0; xPos < (canvas.getWidth() * 2); xPos += bounds.width() + RSPDisplay.Companion.dpToPx(20)) {

                for (int yPos = 0; yPos < (canvas.getHeight() * 7); yPos += bounds.height() + RSPDisplay.Companion.dpToPx(30)) {
                    // draw the text rotated around its own starting point (x, y)
                    canvas.save();
                    canvas.rotate(315, xPos, yPos);
                    canvas.drawText(message, xPos, yPos, paint);
                    canvas.restore();
                }
            }
            return newBitmap;
        }
        return null;
    }

    public void set(View view) {
        if (view != null) {
            // Null when width or height is not positive.
            Bitmap bmp = getBitmap();
            view.setEnabled(false);
            view.setVisibility(View.VISIBLE);
            view.setBackground(new BitmapDrawable(context.getResources(), bmp));
        }
    }

    /**
     * Affects only later getBitmap and set calls; returns this for chaining.
     */
    public RSPWatermark size(int w, int he) {
        width = w;
        height = he;
        return this;
    }

}
