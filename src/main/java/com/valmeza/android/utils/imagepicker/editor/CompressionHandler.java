package com.valmeza.android.utils.imagepicker.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a picked image smaller before it is attached: scaled down to MAX_SIDE pixels on its longer
 * side, turned upright as its EXIF orientation says, and written back over the file (PNG stays PNG,
 * anything else becomes JPEG at QUALITY). A signature from the sign pad keeps its size and full
 * quality, so its thin strokes stay legible.
 */
public class CompressionHandler {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    public static CompressionHandler fromContext() {
        return new CompressionHandler();
    }

    /** Returns the path of the compressed image; throws when the file is no image. */
    public String compressImage(String path, boolean forSignPad) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + path);
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (!forSignPad && longer / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Not an image: " + path);
        }
        Matrix matrix = new Matrix();
        float scale = forSignPad ? 1f : Math.min(1f, MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        matrix.postRotate(new ExifInterface(path).getRotationDegrees());
        if (!matrix.isIdentity()) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            boolean png = file.getName().toLowerCase().endsWith(".png");
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, forSignPad ? 100 : QUALITY, out);
        }
        return file.getAbsolutePath();
    }
}
