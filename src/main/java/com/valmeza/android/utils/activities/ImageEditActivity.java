/*
 * Runs a photo editing screen. It reads a LocalMedia and a list position from the launching
 * Intent, shows the image in an RSPPhotoEditorView, and passes toolbar clicks to a PhotoEditor for
 * undo, redo, brush, eraser and text. Rotate and crop first flatten the current edits into a PNG
 * in the attachment directory. Crop then hands that file to ImageCropActivity and reads the
 * cropped path back in onActivityResult. Save writes the edited image through PhotoEditor and
 * returns its path and the original position to the caller as RESULT_OK. onCreate sets
 * mPhotoEditor, mRSPPhotoEditorView and localMedia, and every later handler dereferences them.
 */
package com.valmeza.android.utils.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.imagepicker.dialogs.ImageEditorPropertiesDialog;
import com.valmeza.android.utils.imagepicker.dialogs.TextInputDialogFragment;
import com.valmeza.android.utils.imagepicker.editor.OnPhotoEditorListener;
import com.valmeza.android.utils.imagepicker.editor.PhotoEditor;
import com.valmeza.android.utils.imagepicker.editor.ViewType;
import com.valmeza.android.utils.imagepicker.model.LocalMedia;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.RSPPhotoEditorView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

public class ImageEditActivity extends RflxAppCompactActivity implements OnPhotoEditorListener,
    View.OnClickListener {

    /**
     * The same key is used in both directions: the launching Intent carries a Serializable
     * LocalMedia under it, while the result Intent carries the saved file path as a String.
     */
    public static final String IMAGE_EXTRA = "IMAGE_EXTRA";
    public static final String IMAGE_POSITION_EXTRA = "IMAGE_POSITION_EXTRA";
    public static final int IMAGE_EDIT = 231;
    private PhotoEditor mPhotoEditor;
    /**
     * Defaults to 0 when the extra is absent, and is handed back unchanged in the result so the
     * caller can tell which item was edited.
     */
    private int imagePos = 0;
    /**
     * Created on first use in showProgressBar and then reused for every later progress message.
     */
    private Dialog progressBar;
    private RSPPhotoEditorView mRSPPhotoEditorView;
    private LocalMedia localMedia;

    /**
     * rotatePhoto is set to 90 on every rotate click. rotateCanvas also goes up by 90 on each
     * click and wraps to 0 at 360, so four clicks give 90, 180, 270, then 0.
     */
    private float rotateCanvas, rotatePhoto;

    /**
     * Must run after setContentView and before PhotoEditor.Builder, which needs
     * mRSPPhotoEditorView. Every toolbar button gets this activity as its click listener, and
     * onClick tells them apart by view id.
     */
    private void initView() {
        mRSPPhotoEditorView = findViewById(R.id.photoEditorView);
        ImageView imgUndo = findViewById(R.id.imgUndo);
        imgUndo.setOnClickListener(this);

        ImageView imgRedo = findViewById(R.id.imgRedo);
        imgRedo.setOnClickListener(this);

        ImageView imgRotate = findViewById(R.id.imgRotate);
        imgRotate.setOnClickListener(this);

        ImageView imgCrop = findViewById(R.id.imgCrop);
        imgCrop.setOnClickListener(this);

        findViewById(R.id.imgPencil).setOnClickListener(this);
        findViewById(R.id.imgText).setOnClickListener(this);
        findViewById(R.id.btnEraser).setOnClickListener(this);
        findViewById(R.id.imgClose).setOnClickListener(this);
        findViewById(R.id.imgSave).setOnClickListener(this);
    }

    /**
     * Finishes with RESULT_OK, putting the saved path under IMAGE_EXTRA and the position received
     * at launch under IMAGE_POSITION_EXTRA.
     */
    private void saveAndFinish(@NonNull final String filePath) {
        final Intent resultData = new Intent();
        resultData.putExtra(IMAGE_EXTRA, filePath);
        resultData.putExtra(IMAGE_POSITION_EXTRA, imagePos);
        setResult(Activity.RESULT_OK, resultData);
        finish();
    }

    /**
     * Shows a non-cancelable progress dialog and asks PhotoEditor to save into the attachment
     * directory. Both listener outcomes dismiss the dialog, and only success finishes the
     * activity.
     */
    @SuppressLint({"MissingPermission,DefaultLocale"})
    private void saveImage() {
        showProgressBar(getString(R.string.SAVING));
        try {
            File chatFileTmp = new File(localMedia.getPath());
            File chatAttachmentTmpDir = new File(FileUtils.INSTANCE.getAttachmentDirectory(this));
            if (!chatAttachmentTmpDir.exists()) {
                chatAttachmentTmpDir.mkdirs();
            }
            String fileName = chatFileTmp.getName();
            // The destination keeps the source file name, so a source that already sits in the
            // attachment directory is overwritten in place.
            final File fileDestination = new File(chatAttachmentTmpDir, fileName);
            mPhotoEditor.saveImage(fileDestination.getAbsolutePath(), mRSPPhotoEditorView.getImageViewRect(), new PhotoEditor.OnSaveListener() {
                @Override
                public void onSuccess(@NonNull String imagePath) {
                    stopProgressBar();
                    Toast.makeText(ImageEditActivity.this, getString(R.string.EDIT_IMAGE_SAVED_SUCCESSFULLY), Toast.LENGTH_SHORT).show();
                    // Reloads the saved file into the source view before the activity finishes.
                    Objects.requireNonNull(mRSPPhotoEditorView.getSource()).setImageURI(Uri.fromFile(new File(imagePath)));
                    saveAndFinish(imagePath);
                }

                @Override
                public void onFailure(@NonNull Exception exception) {
                    stopProgressBar();
                    Toast.makeText(ImageEditActivity.this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("ImageEditActivity", e);
            stopProgressBar();
            Toast.makeText(this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null or empty message falls back to LOADING_TITLE. Calling this while the dialog is
     * already showing only replaces the text.
     */
    private void showProgressBar(String message) {
        if (progressBar == null) {
            progressBar = new Dialog(this);
            progressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressBar.setContentView(R.layout.rfxutils_mw_progress_dialog);
            progressBar.setCancelable(false);
        }
        ((TextView) progressBar.findViewById(R.id.textMessage)).setText(TextUtils.isEmpty(message) ? getString(R.string.LOADING_TITLE) : message);

        if (!progressBar.isShowing())
            progressBar.show();
    }

    /**
     * The activity result comes back to the Activity that castToActivity resolves from context,
     * under the given requestCode. LocalMedia must be Serializable, because onCreate reads it back
     * with getSerializableExtra.
     */
    public static void startWith(final Context context, final LocalMedia localMediaPhoto, final int pos, final int requestCode) {
        final Intent starter = new Intent(context, ImageEditActivity.class);
        starter.putExtra(IMAGE_EXTRA, localMediaPhoto);
        starter.putExtra(IMAGE_POSITION_EXTRA, pos);
        AndroidUtils.castToActivity(context, new AndroidUtils.Callback() {
            @Override
            public void onResult(Activity activity) {
                activity.startActivityForResult(starter, requestCode);
            }
        });
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private void stopProgressBar() {
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    /**
     * Flattens the current edits into a file for cropping. A source outside the attachment
     * directory is first copied there under its own name, and the copy is then overwritten. For
     * example, a source /x/a.jpg is copied to <dir>/a.jpg, while a source already at <dir>/a.jpg
     * is written in place. A write failure is only printed, and the file is returned anyway.
     */
    public File getOldEditedImage() {
        File chatAttachmentTmpDir = new File(FileUtils.INSTANCE.getAttachmentDirectory(this));
        if (!chatAttachmentTmpDir.exists()) {
            chatAttachmentTmpDir.mkdirs();
        }
        File chatFileTmp = new File(localMedia.getPath());
            String fileName = chatFileTmp.getName();
            File chatFileTmpNew = new File(chatAttachmentTmpDir, fileName);
            if(!chatFileTmp.getPath().equals(chatFileTmpNew.getPath())){
                FileUtils.INSTANCE.copyFile(chatFileTmp, chatAttachmentTmpDir, fileName);
                chatFileTmp = chatFileTmpNew;
            }
        try (FileOutputStream fOutputStream = new FileOutputStream(chatFileTmp, false)) {
            mPhotoEditor.getParentView().setDrawingCacheEnabled(true);
            Bitmap bitmap = mPhotoEditor.getParentView().getDrawingCache();
            int[] imageViewRect = mRSPPhotoEditorView.getImageViewRect();
            // The rect is used as left, top, width, height, to match Bitmap.createBitmap. For
            // example, {0, 120, 1080, 810} takes a 1080x810 region starting 120 px down, so the
            // area around the image is left out.
            bitmap = Bitmap.createBitmap(bitmap, imageViewRect[0], imageViewRect[1], imageViewRect[2], imageViewRect[3]);
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(
                    Bitmap.CompressFormat.PNG, 100,
                    fOutputStream);

            fOutputStream.flush();
            fOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return chatFileTmp;
    }

    /**
     * Unlike getOldEditedImage, this copies nothing and always writes to <attachment dir>/<source
     * name>. It forces a fresh drawing cache and turns caching off again after a successful write.
     */
    public File getRotatedImage() {
        File chatAttachmentTmpDir = new File(FileUtils.INSTANCE.getAttachmentDirectory(this));
        if (!chatAttachmentTmpDir.exists()) {
            chatAttachmentTmpDir.mkdirs();
        }
        File chatFileTmp = new File(localMedia.getPath());
        String fileName = chatFileTmp.getName();
        File chatFileTmpNew = new File(chatAttachmentTmpDir, fileName);

        try (FileOutputStream fOutputStream = new FileOutputStream(chatFileTmpNew, false)) {
            mPhotoEditor.getParentView().setDrawingCacheEnabled(true);
            mPhotoEditor.getParentView().buildDrawingCache(true);
            Bitmap bitmap = mPhotoEditor.getParentView().getDrawingCache();
            int[] imageViewRect = mRSPPhotoEditorView.getImageViewRect();
            bitmap = Bitmap.createBitmap(bitmap, imageViewRect[0], imageViewRect[1], imageViewRect[2], imageViewRect[3]);
            bitmap.compress(
                    Bitmap.CompressFormat.PNG, 100,
                    fOutputStream);

            fOutputStream.flush();
            fOutputStream.close();
            mPhotoEditor.getParentView().setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Returns null if writing failed. The name matches the source, so a file already in the
        // attachment directory is overwritten.
        return chatFileTmpNew;
    }

    /**
     * Handles only a successful ImageCropActivity result. Any other result or request code is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == ImageCropActivity.REQUEST_CROP) {
            final String croppedImagePath = data.getStringExtra("OUTPUT_ACTUAL_PATH");
            // The cropped path is turned into a URI with Uri.parse rather than Uri.fromFile.
            Objects.requireNonNull(mRSPPhotoEditorView.getSource()).setImageURI(Uri.parse(croppedImagePath));
            // Points localMedia at the cropped file, so a later save, rotate or crop takes its
            // file name from the cropped file.
            localMedia.setPath(croppedImagePath);
            // Drawings and text were already flattened into the cropped file, so the overlays are
            // dropped to avoid showing them twice.
            mPhotoEditor.clearAllViews();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rfxutils_activity_image_edit);

        initView();
        // Pinch gestures can scale added text.
        mPhotoEditor = new PhotoEditor.Builder(this, mRSPPhotoEditorView)
                .setPinchTextScalable(true) // set flag to make text scalable when pinch
                .build(); // build photo editor

        mPhotoEditor.setOnPhotoEditorListener(this);
        // If the extra is missing, localMedia is null and the next statement throws.
        localMedia = (LocalMedia) getIntent().getSerializableExtra(IMAGE_EXTRA);
        imagePos = getIntent().getIntExtra(IMAGE_POSITION_EXTRA, 0);

        Objects.requireNonNull(mRSPPhotoEditorView.getSource()).setImageURI(Uri.fromFile(new File(localMedia.getPath())));
        // Refreshes the brush layer once the image has been loaded.
        mRSPPhotoEditorView.updateBrushDrawingView();
    }
    @Override
    public void onEditTextChangeListener(final View rootView, String text, int colorCode) {
        TextInputDialogFragment.show(this, text, colorCode).setOnTextEditorListener(new TextInputDialogFragment.TextEditor() {
            @Override
            public void onDone(String inputText, int colorCode) {
                mPhotoEditor.editText(rootView, inputText, colorCode);
            }
        });
    }


    /**
     * These callbacks are required by OnPhotoEditorListener, and this screen takes no action on
     * them.
     */
    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
    }

    @Override
    public void onRemoveViewListener(int numberOfAddedViews) {
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {
    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgUndo) {
            mPhotoEditor.undo();
        } else if (id == R.id.imgRedo) {
            mPhotoEditor.redo();
        } else if (id == R.id.imgPencil) {
            // Brush mode is turned on before the properties dialog opens, so drawing starts with
            // the current settings even if the dialog is dismissed without changes.
            mPhotoEditor.setBrushDrawingMode(true);
            float brushSize = mPhotoEditor.getBrushSize();
            ImageEditorPropertiesDialog dialog = ImageEditorPropertiesDialog.getInstance(
                    Math.round(mPhotoEditor.getOpacity()),
                    Math.round(brushSize), -65536);
            // Each change in the dialog is applied to the editor right away, not when the dialog
            // closes.
            dialog.setPropertiesListener(new ImageEditorPropertiesDialog.PropertiesListener() {
                @Override
                public void onBrushSizeChanged(int brushSize) {
                    mPhotoEditor.setBrushSize(brushSize);
                }

                @Override
                public void onColorChanged(int colorCode) {
                    mPhotoEditor.setBrushColor(colorCode);
                }

                @Override
                public void onOpacityChanged(int opacity) {
                    mPhotoEditor.setOpacity(opacity);
                }
            });
            dialog.displayWith(this);
        } else if (id == R.id.imgRotate) {
            rotatePhoto = 90;
            rotateCanvas += 90;
            if(rotateCanvas >= 360) {
                rotateCanvas = 0;
            }
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only YES acts; NO just closes the dialog. On YES the edits are flattened
                    // into a new file, the file is reloaded, the photo is turned by 90 degrees and
                    // the brush layer is set to the running rotateCanvas angle. The overlays are
                    // then cleared because they are now part of the image.
                    if(which == Dialog.BUTTON_POSITIVE) {
                        File rotatedImage = getRotatedImage();
                        if (rotatedImage == null) {
                            Toast.makeText(ImageEditActivity.this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Objects.requireNonNull(mRSPPhotoEditorView.getSource()).setImageURI(FileUtils.INSTANCE.toUri(rotatedImage));
                        mRSPPhotoEditorView.rotate(rotatePhoto);
                        mPhotoEditor.getBrushDrawingView().setRotation(rotateCanvas);
                        mPhotoEditor.clearAllViews();
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.EDIT_ROTATE_CHANGES_SAVE).setPositiveButton(R.string.YES, dialogClickListener)
                    .setNegativeButton(R.string.NO, dialogClickListener).show();

        } else if (id == R.id.imgCrop) {

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(which == Dialog.BUTTON_POSITIVE) {
                        // Flattens the edits first, so the crop screen receives the image with its
                        // drawings. Its result comes back through onActivityResult.
                        File oldEditedImage = getOldEditedImage();
                        ImageCropActivity.startCrop(ImageEditActivity.this, oldEditedImage.getPath());
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.EDIT_CROP_CHANGES_SAVE).setPositiveButton(R.string.YES, dialogClickListener)
                    .setNegativeButton(R.string.NO, dialogClickListener).show();

        } else if (id == R.id.imgText) {
            TextInputDialogFragment textInputDialogFragment = TextInputDialogFragment.show(this);
            textInputDialogFragment.setOnTextEditorListener(new TextInputDialogFragment.TextEditor() {
                @Override
                public void onDone(String inputText, int colorCode) {
                    // The image rectangle is passed along so the new text is placed relative to
                    // the displayed image.
                    mPhotoEditor.addText(inputText, colorCode, mRSPPhotoEditorView.getImageViewRect());
                }
            });
        } else if (id == R.id.btnEraser) {
            mPhotoEditor.brushEraser();
        } else if (id == R.id.imgClose) {
            // Finishes without setResult, so the caller receives RESULT_CANCELED and no path.
            finish();
        } else if (id == R.id.imgSave) {
            saveImage();
        }
    }
}
