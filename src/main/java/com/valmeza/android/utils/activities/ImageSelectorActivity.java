/*
 * The static start methods only build the Intent, setting the camera or video flag. onCreate
 * launches either the camera or a GET_CONTENT picker, once per fresh start. onActivityResult
 * passes the returned data to save, which writes a new IMG_<millis>.<ext> file into the attachment
 * directory. The activity then finishes with that path in a one-element list, or with
 * RESULT_CANCELED when nothing was saved.
 */
package com.valmeza.android.utils.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks an image or a video for an attachment: the camera (a photo) or the system picker, as the
 * caller asks. The picked file is copied into the attachment directory (where the image editor saves
 * an edit over it) and handed back as its path in the result extra "outputList" (an ArrayList of
 * paths), which the callers read.
 */
public class ImageSelectorActivity extends AppCompatActivity {

    private static final String EXTRA_CAMERA = "openCamera";
    private static final String EXTRA_VIDEO = "video";
    private static final int REQUEST_PICK = 1;

    /**
     * onCreate checks the camera flag before the video flag, so openCamera set to true always
     * takes a photo.
     */
    public static Intent start(Activity activity, int maxSelectNum, int mode, boolean enableCamera, boolean enablePreview,
                               boolean enableCrop, boolean openCamera) {
        return new Intent(activity, ImageSelectorActivity.class).putExtra(EXTRA_CAMERA, openCamera);
    }

    public static Intent start(Activity activity, int maxSelectNum, int mode, boolean enableCamera, boolean enablePreview,
                               boolean enableCrop, boolean openCamera, String fileTypes) {
        return start(activity, maxSelectNum, mode, enableCamera, enablePreview, enableCrop, openCamera);
    }

    public static Intent start(Activity activity, int maxSelectNum, int mode, boolean enableCamera, boolean enablePreview,
                               boolean enableCrop, boolean openCamera, boolean allowGallery, String fileTypes, long maxBytes) {
        return start(activity, maxSelectNum, mode, enableCamera, enablePreview, enableCrop, openCamera);
    }

    public static Intent startForVideo(Activity activity, long maxSize) {
        return new Intent(activity, ImageSelectorActivity.class).putExtra(EXTRA_VIDEO, true);
    }

    public static Intent startForVideo(Activity activity, long maxSize, String fileTypes) {
        return startForVideo(activity, maxSize);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the picker is already open and its result still comes back to this
        // activity, so launching it again would open a second picker.
        if (savedInstanceState == null) {
            Intent pick;
            if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
                pick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                pick = new Intent(Intent.ACTION_GET_CONTENT).setType(getIntent().getBooleanExtra(EXTRA_VIDEO, false) ? "video/*" : "image/*");
            }
            try {
                // If no app handles the Intent, the start throws. The failure is logged and the
                // activity ends with no result set, which callers receive as RESULT_CANCELED.
                startActivityForResult(pick, REQUEST_PICK);
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException("ImageSelectorActivity", e);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a missing data Intent and a failed save all end as RESULT_CANCELED.
        String path = resultCode == RESULT_OK && data != null ? save(data) : null;
        if (path != null) {
            ArrayList<String> outputList = new ArrayList<>();
            outputList.add(path);
            setResult(RESULT_OK, new Intent().putExtra("outputList", outputList));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Copies the picked content (or the camera's photo) to an attachment file; null when there is none. */
    private String save(Intent data) {
        try {
            Uri uri = data.getData();
            // ACTION_IMAGE_CAPTURE started without an output URI returns no URI but a small Bitmap
            // in the "data" extra, and that Bitmap is what gets saved for the camera.
            Bitmap photo = uri == null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
            // The copy keeps the picked content's own type: from its provider, else from its name.
            String ext = null;
            if (uri != null) {
                String type = getContentResolver().getType(uri);
                // For example, a provider type of "image/png" gives "png"; with no type, the
                // extension is read from the URI text, so a URI ending in ".jpeg" gives "jpeg".
                ext = type != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(type) : MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            }
            if (TextUtils.isEmpty(ext)) {
                // mp4 is the fallback for picked videos and jpg for everything else; a camera
                // photo has no URI, so it always ends in jpg.
                ext = uri != null && getIntent().getBooleanExtra(EXTRA_VIDEO, false) ? "mp4" : "jpg";
            }
            String name = "IMG_" + System.currentTimeMillis() + "." + ext;
            File file = new File(FileUtils.INSTANCE.getAttachmentDirectory(this), name);
            try (OutputStream out = new FileOutputStream(file)) {
                if (photo != null) {
                    // A failed compress returns null, which the caller turns into RESULT_CANCELED.
                    if (!photo.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        return null;
                    }
                } else if (uri != null) {
                    // The content is copied in 8 KB chunks, so a large video never has to fit in
                    // memory at once.
                    try (InputStream in = getContentResolver().openInputStream(uri)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                } else {
                    // With neither a URI nor a camera Bitmap there is nothing to copy.
                    return null;
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("ImageSelectorActivity", e);
            return null;
        }
    }
}
