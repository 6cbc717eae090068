/*
 * Describes one list entry: a file or folder on disk, a provider root identified by a Uri, or a
 * titled divider, and gives its display text, icon and selection checks. Path-based constructors
 * copy the size, name and modification time from the File once, while isDirectory and childCount
 * query the file system on each call. Selection rules come from the allowed extension list and
 * size limit shared through FileProvidersHelper. Equality and hashing use only the absolute path,
 * and the Uri is carried through serialization as a string.
 */
package com.valmeza.android.utils.fileexplorer.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.fileexplorer.providers.FileProvidersHelper;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LibraryFileModel implements Serializable {
    private long fileLastModified;
    private String filePath = "";
    private String fileAbsPath = "";
    private String fileName = "";
    private long fileSize;
    /**
     * -1 means no custom icon, which makes getIconImage choose the folder or file drawable.
     */
    private int icon = -1;

    /**
     * Uri is not Serializable, so it is transient here and handled by writeObject and readObject.
     */
    private transient Uri fileUri;
    private boolean isDivider = false;
    public LibraryFileModel(String path) {
        this(new File(path));
    }

    public LibraryFileModel(File file) {
        this.filePath = file.getPath();
        this.fileAbsPath = file.getAbsolutePath();
        this.fileSize = file.length();
        this.fileName = file.getName();
        this.fileLastModified = file.lastModified();
    }

    /**
     * The given name and icon replace the ones taken from the File.
     */
    public LibraryFileModel(String filePath, String fileName, int icon) {
        this(new File(filePath));
        this.icon = icon;
        this.fileName = fileName;
    }
    /**
     * Dividers keep empty paths, so isDirectory is false and any two dividers are equal because
     * both absolute paths are "".
     */
    public LibraryFileModel(String fileName, boolean isDivider) {
        this.fileName = fileName;
        this.isDivider = isDivider;
    }
    /**
     * Uri entries also keep empty paths, which makes isUriScheme the only way to tell them apart.
     */
    public LibraryFileModel(String fileName, int icon, Uri intentUri) {
        this.icon = icon;
        this.fileName = fileName;
        this.fileUri = intentUri;
    }

    /**
     * For example, 1 gives "1 Item", 3 gives "3 Items", and 0 or a negative count gives "Empty".
     */
    private String countString(Context context, int count) {
        String countString = "%d Item%s";
        if (count > 0) {
            return String.format(countString, count, count > 1 ? "s" : "");
        }
        return "Empty";
    }

    /**
     * method to convert bytes to Kb,mb,gb
     *
     * @param lenght of file object
     * @return right format size
     */
    @NonNull
    private String getStringSizeLengthFile(long lenght) {
        // For example, 1536 bytes gives "1.50 Kb" and 5242880 gives "5.00 Mo". Anything of 1024 to
        // the fourth power bytes or more gives an empty string.
        float sizeKb = 1024.0f;
        float sizeMo = sizeKb * sizeKb;
        float sizeGo = sizeMo * sizeKb;
        float sizeTe = sizeGo * sizeKb;
        DecimalFormat df = new DecimalFormat("0.00");
        if (lenght < sizeMo) return df.format(lenght / sizeKb) + " Kb";
        if (lenght < sizeGo) return df.format(lenght / sizeMo) + " Mo";
        if (lenght < sizeTe) return df.format(lenght / sizeGo) + " Go";
        return "";
    }

    /**
     * Allowed when no extensions are configured, when the entry is a directory, or when the
     * extension is listed. For example, "/sdcard/My Doc.PDF" is lowercased and stripped of spaces
     * to "/sdcard/mydoc.pdf", which gives "pdf".
     */
    public boolean allowedFile() {
        return FileProvidersHelper.getInstance().allowedExtList.isEmpty() ||
                isDirectory() ||
                FileProvidersHelper.getInstance().allowedExtList.contains(
                        MimeTypeMap.getFileExtensionFromUrl(
                                fileAbsPath.toLowerCase().replaceAll(" ", "")));
    }

    public long allowedFileSize() {
        return FileProvidersHelper.getInstance().allowedFileSize;
    }

    public int childCount() {
        if (isDirectory()) {
            File f = new File(filePath);
            // listFiles returns null for unreadable or missing folders, and that case counts as 0.
            File[] files = f.listFiles();
            if (files != null) {
                return files.length;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // The exact class must match, so an instance of a subclass is never equal to this class.
        if (!LibraryFileModel.class.equals(obj.getClass())) return false;
        LibraryFileModel other = (LibraryFileModel) obj;
        if (fileAbsPath == null) return other.fileAbsPath == null;
        else return fileAbsPath.equals(other.fileAbsPath);
    }

    @Override
    public int hashCode() {
        return fileAbsPath == null ? 0 : fileAbsPath.hashCode();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The Uri string is written after the default fields, and readObject must read it back in
        // that same order.
        out.defaultWriteObject();
        out.writeObject(fileUri == null ? null : fileUri.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String uri = (String) in.readObject();
        fileUri = uri == null ? null : Uri.parse(uri);
    }

    public String getFileAbsPath() {
        return fileAbsPath;
    }

    /**
     * A directory shows its child count, a Uri entry shows its row count, and anything else shows
     * its formatted size.
     */
    public String getFileItems(Context context) {
        if (isDirectory()) {
            return countString(context, childCount());
        }
        //first check if there is a valid Uri
        if (fileUri != null) {
            Cursor cursor = null;
            int count = 0;
            try {
                cursor = context.getContentResolver().query(fileUri, new String[]{}, null, null, null);
                // The count is taken only when the cursor has a first row, so an empty or failed
                // query shows "Empty".
                if (cursor != null && cursor.moveToFirst()) count = cursor.getCount();
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.e("LibraryFileModel", "getFileItems: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return countString(context, count);
        }
        //Other wise this is not a Folder and Not Having A URL
        return getFileSize();
    }

    /**
     * get file last modify date
     *
     * @return string with right format
     */
    public String getFileLastModified() {
        // 0 is what File.lastModified gives for a missing file, and it is shown as an empty
        // string. Other values use a 12-hour clock with an AM or PM marker.
        if (fileLastModified != 0) {
            Date date = new Date(fileLastModified);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());
            return sdf.format(date);
        } else {
            return "";
        }
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return getStringSizeLengthFile(fileSize);
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconImage() {
        int imageResource;
        if (getIcon() == -1) {
            if (isDirectory()) imageResource = R.drawable.ic_local_folder_icon;
            else
                imageResource = R.drawable.ic_localfile_icon;
        } else {
            imageResource = getIcon();
        }
        return imageResource;
    }

    public long getLongFileSize() {
        return fileSize;
    }

    /**
     * Check if a particular file Size is Allowed to Select
     *
     * @return true if allowed
     */
    public boolean isAllowedFileSize() {
        // -1 means no limit. Otherwise the size must be strictly below the limit, so a file
        // exactly at the limit is rejected.
        if (FileProvidersHelper.getInstance().allowedFileSize == -1) return true;
        return fileSize < FileProvidersHelper.getInstance().allowedFileSize;
    }

    public boolean isDirectory() {
        // An empty path, as on dividers and Uri entries, returns false without touching the disk.
        if (!TextUtils.isEmpty(filePath)) {
            File f = new File(filePath);
            return f.isDirectory();
        } else {
            return false;
        }
    }

    public boolean isDivider() {
        return isDivider;
    }

    /**
     * Check if this file in Based on OS File Provider
     *
     * @return true if Os based File
     */
    public boolean isUriScheme() {
        return fileUri != null;
    }

    @Override
    public String toString() {
        return fileAbsPath;
    }
}
