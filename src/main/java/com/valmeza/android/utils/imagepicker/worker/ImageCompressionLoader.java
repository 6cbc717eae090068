/*
 * Runs in the background and copies each chosen image into the attachment directory under a name
 * unique within the batch, then compresses each copy. The resulting paths are reported through
 * updateSuccess in the same order as the input. Any exception outside the per-image compression
 * step reports updateFailed with an empty message instead. forSignPad is passed to the compressor
 * unchanged.
 */
package com.valmeza.android.utils.imagepicker.worker;

import android.content.Context;

import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.imagepicker.editor.CompressionHandler;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class ImageCompressionLoader extends BaseLoader<ArrayList<String>> {
    private ArrayList<String> finaleImageList;
    private Context context;
    private boolean forSignPad;
    public ImageCompressionLoader(Context context, ArrayList<String> finaleImageList, LoaderCallbacks<ArrayList<String>> callbacks) {
        super(context, callbacks);
        this.finaleImageList = finaleImageList;
        this.context = context;
        this.forSignPad = false;
    }

    /**
     * Same as the three-argument constructor, but lets the caller choose the sign-pad compression
     * mode, which otherwise defaults to false.
     */
    public ImageCompressionLoader(Context context, ArrayList<String> finaleImageList, LoaderCallbacks<ArrayList<String>> callbacks, boolean forSignPad) {
        super(context, callbacks);
        this.finaleImageList = finaleImageList;
        this.context = context;
        this.forSignPad = forSignPad;
    }

    @Override
    protected void doWork() {
        try {
            ArrayList<String> compressedImageList = new ArrayList<>();
            File file = new File(FileUtils.INSTANCE.getAttachmentDirectory(context));
            // A failed mkdirs is only logged; if a later copy then throws, the outer catch fails
            // the whole batch.
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    RflxLoggerUtil.INSTANCE.d("File Creation", "Error while creating File");
                }
            }
            String filePath = "";
            HashSet<String> usedNames = new HashSet<>();
            // An empty input list skips the loop and reports success with an empty list.
            if (finaleImageList.size() > 0) {
                for (int i = 0; i < finaleImageList.size(); i++) {
                    File selectedFile = new File(finaleImageList.get(i));
                    String fileName = selectedFile.getName();
                    // add returns false for a name already taken, so the index is prepended until
                    // the name is free: for inputs a/x.jpg and b/x.jpg, the second one (i=1)
                    // becomes 1_x.jpg.
                    while (!usedNames.add(fileName)) {
                        fileName = i + "_" + fileName;
                    }

                    File copiedFile = new File(file, fileName);
                    // A file already inside the attachment directory is not copied onto itself.
                    // Inputs with the same name in one batch get distinct target names.
                    if (!selectedFile.getPath().equals(copiedFile.getPath())) {
                        FileUtils.INSTANCE.copyFile(selectedFile, file, fileName);
                        // The working file is re-pointed at the copy, so compression reads the
                        // copy in the attachment directory rather than the source.
                        selectedFile = new File(file, fileName);
                    }

                    filePath = selectedFile.getAbsolutePath();

                    // Falls back to the uncompressed path if compression fails
                    try {
                        filePath = CompressionHandler.fromContext().compressImage(filePath, forSignPad);
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException("ImageCompressionLoader", e);
                    }
                    compressedImageList.add(filePath);
                }
            }
            updateSuccess(compressedImageList);
        } catch (Exception e) {
            updateFailed("");
        }
    }
}
