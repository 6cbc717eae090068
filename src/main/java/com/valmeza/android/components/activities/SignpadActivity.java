/*
 * Captures a handwritten signature, saves it as an image in the attachments directory, and returns
 * its path and file name to the caller. With the SHOW_NAME_DATE extra the screen also shows the
 * user's name, today's date and a read-only preview that mirrors the strokes, and those two texts
 * are added to the result. Save and Clear start dimmed and disabled and then follow the pad's
 * signed and cleared callbacks. Saving draws the strokes on white, writes a JPEG at quality 80,
 * asks the media scanner to index it and finishes with RESULT_OK. A failed write leaves the screen
 * open with an error toast.
 */
package com.valmeza.android.components.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.signpad.RSPSignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SignpadActivity extends RflxActivity {

    /**
     * The single permission asked for by verifyStoragePermissions; the answer arrives in
     * onRequestPermissionsResult under REQUEST_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private static final int REQUEST_EXTERNAL_STORAGE = 1; //request code for permission
    private static final String TAG = "SignpadActivity";
    private Button mClearButton;
    private Button mSaveButton;
    private RSPSignaturePad mRSPSignaturePad;
    private RSPSignaturePad preview;
    private TextView preview_title;
    private TextView date;
    private EditText name;
    private LinearLayout name_date_container;
    private LinearLayout date_ll;
    private Date selectedDate;
    /**
     * True only when SHOW_NAME_DATE was passed; it gates the preview updates and the NAME and DATE
     * result extras.
     */
    private boolean fromResponder;

    /**
     * Broadcasts a scan request with a URI built by FileUtils so the new image can be indexed by
     * the media store.
     */
    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri contentUri = FileUtils.INSTANCE.toExternalUri(this, photo);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Asks only when the permission is not yet granted. The request is asynchronous, so the caller
     * carries on before the user answers.
     */
    public static void verifyStoragePermissions(Activity activity) {

        int permission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            // Either way only a toast is shown and the screen keeps working.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                SelneVioUtils.showToastResource(this, com.valmeza.android.utils.R.string.WRITE_IMAGE_ERR);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verifyStoragePermissions(this);
        setContentView(R.layout.activity_signpad);

        mClearButton = findViewById(R.id.clear_button);
        mSaveButton = findViewById(R.id.save_button);
        mRSPSignaturePad = findViewById(R.id.signature_pad);
        preview = findViewById(R.id.preview);
        // The preview only receives bitmaps copied from the main pad, so touch input on it is
        // turned off.
        preview.setEnabled(false);
        preview.setFocusable(false);
        preview.setClickable(false);
        preview_title = findViewById(R.id.preview_title);
        name_date_container = findViewById(R.id.name_date_container);
        date_ll = findViewById(R.id.date_ll);
        name = findViewById(R.id.name);
        // The name is prefilled from the session but stays editable; the save handler reads it at
        // save time.
        name.setText(RSPSession.getInstance().getUserName());
        date = findViewById(R.id.date);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(com.valmeza.android.utils.R.string.SIGNATURE));

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("SHOW_NAME_DATE")) {
            fromResponder = true;

            name_date_container.setVisibility(View.VISIBLE);
            preview.setVisibility(View.VISIBLE);
            preview_title.setVisibility(View.VISIBLE);

            // Uses the session's date pattern with the device locale; the formatted text, not a
            // Date, is what gets returned.
            SimpleDateFormat sdf = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());
            String selectedDateString = sdf.format(new Date());
            date.setText(selectedDateString);

        } else {
            name_date_container.setVisibility(View.GONE);
            preview.setVisibility(View.GONE);
            preview_title.setVisibility(View.GONE);
        }


        mRSPSignaturePad.setOnSignedListener(new RSPSignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }

            @Override
            public void onSigned() {
                mSaveButton.setEnabled(true);
                mClearButton.setEnabled(true);
                mSaveButton.setAlpha(1);
                mClearButton.setAlpha(1);
                if (fromResponder && preview != null) {
                    // On each completed stroke the whole current bitmap is copied into the
                    // preview.
                    preview.setSignatureBitmap(mRSPSignaturePad.getSignatureBitmap());
                }
            }

            @Override
            public void onClear() {
                mSaveButton.setAlpha((float) 0.5);
                mClearButton.setAlpha((float) 0.5);

                mSaveButton.setEnabled(false);
                mClearButton.setEnabled(false);
            }
        });

        // This dims and disables the buttons at start; they are disabled in onClear and re-enabled in
        // onSigned.
        mSaveButton.setAlpha((float) 0.5);
        mClearButton.setAlpha((float) 0.5);
        mSaveButton.setEnabled(false);
        mClearButton.setEnabled(false);

        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRSPSignaturePad.clear();
                // Keeps the preview in step with the pad when the pad is cleared.
                if (fromResponder && preview != null)
                    preview.clear();
            }
        });

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = mRSPSignaturePad.getSignatureBitmap();
                // A null intent means the image could not be written.
                Intent intent = addJpgSignatureToGallery(bitmap);
                if (intent != null) {
                    if (fromResponder) {
                        intent.putExtra("NAME", name.getText().toString());
                        intent.putExtra("DATE", date.getText().toString());
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    SelneVioUtils.showToastResource(SignpadActivity.this, com.valmeza.android.utils.R.string.SIGN_SAVE_ERR);
                }
            }
        });
    }

    @Nullable
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * On success the intent carries outputList, a one-element list with the absolute path, and
     * RESULT, the bare file name built from the current time in milliseconds (1000 gives
     * "Signature_1000.png"). result only becomes true after the write and the scan, so an
     * IOException makes the method return null.
     */
    public Intent addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        Intent intent = null;
        String attachedFile;
        try {
            // Unique file name from the current time
            attachedFile = String.format("Signature_%d.png", System.currentTimeMillis());
            // Get the Attachments directory
            File photo = new File(FileUtils.INSTANCE.getAttachmentDirectory(this), attachedFile);
            // Write the signature to the file
            saveBitmapToJPG(signature, photo);
            // Scan the media file and inform the media scanner to add the
            // file in the gallery
            scanMediaFile(photo);
            result = true;
            // Set the array list of file names to pass back
            final ArrayList<String> intentOutputList = new ArrayList<>(1);
            // Add the newly created image file path to list
            intentOutputList.add(photo.getAbsolutePath());
            // Create intent to pass back triggering App and set return data
            intent = new Intent();
            // Return list of file paths as intent data
            intent.putExtra("outputList", intentOutputList);
            // Return only the attached file name
            intent.putExtra("RESULT", attachedFile);
        } catch (IOException e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
        return result ? intent : null;
    }

    /**
     * The copy is the same size as the signature and drawn over opaque white, so transparent areas
     * come out white in the JPEG, which has no alpha channel. If compress reports failure, the
     * stream is still closed and an IOException is thrown, which makes addJpgSignatureToGallery
     * return null.
     */
    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        photo.createNewFile();
        FileOutputStream stream = new FileOutputStream(photo);
        boolean written = newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
        if (!written) {
            throw new IOException("Could not write signature image");
        }
    }
}
