/*
 * Builds the list of storage and media locations a file picker shows, picks an icon for a file
 * from its extension, and keeps the picker's selection and recent-file state. One shared instance,
 * made by createInstance or getInstance, holds the allowed extensions, size limit, compression
 * flag and the set of selected paths. Directory entries are LibraryFileModel objects that point
 * either at a file path or at a MediaStore content URI. Icons go from extension to MIME type to an
 * asset name in a static table, with a bundled drawable as the fallback. Recent paths are merged
 * into one string set in SharedPreferences.
 */
package com.valmeza.android.utils.fileexplorer.providers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.fileexplorer.model.LibraryFileModel;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class FileProvidersHelper {

    /**
     * Maps a MIME type to the base name of a PNG under attachment_icons in the assets, for example
     * "text/plain" to "csv". It is filled once by the static block below.
     */
    private static ArrayMap<String, String> mimeIcons = new ArrayMap<>(0);
    /**
     * Shared instance. createInstance replaces it outright, which drops any earlier selection;
     * getInstance only creates it when it is null.
     */
    public static FileProvidersHelper fileProvider;
    public ArrayList<String> allowedExtList;
    public long allowedFileSize;
    /**
     * Not set by the constructor, so both factory methods must create it before any selection
     * method runs.
     */
    public HashSet<String> selectedFileSet;
    private boolean allowedFileCompression;

    private FileProvidersHelper(ArrayList<String> allowedExtList, long allowedFileSize) {
        this.allowedExtList = allowedExtList;
        this.allowedFileSize = allowedFileSize;
        this.allowedFileCompression = false;
    }

    static {
        add("application/ogg", "mp3");
        add("application/x-flac", "mp3");
        add("application/pdf", "pdf");
        add("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx");
        add("application/msword", "doc");
        add("application/vnd.openxmlformats-officedocument.wordprocessingml.template", "doc");
        add("application/x-troff-msvideo", "avi");
        add("video/avi", "avi");
        add("video/msvideo", "avi");
        add("video/x-msvideo", "avi");
        add("video/mpeg", "mpeg");
        add("image/png", "png");
        add("text/plain", "csv");
        add("application/vnd.ms-excel", "csv");
        add("text/x-csv", "csv");
        add("application/csv", "csv");
        add("application/x-csv", "csv");
    }

    private static void add(String mimeType, String iconName) {
        // ArrayMap.put returns the previous value, so a non-null result means the key was already
        // present.
        if (mimeIcons.put(mimeType, iconName) != null) {
            throw new RuntimeException(mimeType + " already registered!");
        }
    }

    /**
     * Replaces any existing instance and starts with an empty selection set.
     */
    public static void createInstance(ArrayList<String> allowedExtList, long allowedFileSize) {
        fileProvider = new FileProvidersHelper(allowedExtList, allowedFileSize);
        fileProvider.selectedFileSet = new HashSet<>(0);
    }

    /**
     * Returns null when the asset cannot be opened. BitmapFactory can also return null for data it
     * cannot decode. The stream is closed in finally on both paths.
     */
    public static Bitmap getAssetImage(Context context, @NonNull String iconName) {
        AssetManager assets = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assets.open(String.format("attachment_icons/%s.png", new Object[]{iconName}));
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            RflxLoggerUtil.INSTANCE.e("getAssetImage", e.getMessage());
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    RflxLoggerUtil.INSTANCE.e("getAssetImage", e.getMessage());
                }
            }
        }
    }

    private Drawable getDrawable(Context context, int resId) {
        try {
            return ContextCompat.getDrawable(context, resId);
        } catch (Resources.NotFoundException e) {
            return ContextCompat.getDrawable(context, R.drawable.ic_localfile_icon);
        }
    }

    /**
     * Works on the last path segment: it drops everything up to and including the last code point
     * 47, then takes the text after the last code point 46. The index must be above 0, so a name
     * that starts with that character, or has none, yields an empty string.
     */
    private String getExtension(String path) {
        String extension = "";
        int lastIndexOf = path.lastIndexOf(47);
        if (lastIndexOf >= 0) {
            path = path.substring(lastIndexOf + 1);
        }
        int lastIndexOf2 = path.lastIndexOf(46);
        if (lastIndexOf2 > 0) {
            extension = path.substring(lastIndexOf2 + 1);
        }
        return extension;
    }

    /**
     * Entries are added in a fixed order: internal storage, then the removable-storage entry when
     * mounted, then Downloads and DCIM if they exist, then Pictures, Music and Video when their
     * helpers return an entry.
     */
    public static ArrayList<LibraryFileModel> getFileDirectory(Context context) {
        ArrayList<LibraryFileModel> arrayList = new ArrayList<>(0);
        arrayList.add(new LibraryFileModel(Environment.getExternalStorageDirectory().getAbsolutePath(), context.getString(R.string.FILE_INTERNAL_STORAGE), R.drawable.ic_storage_icon));
        // Both conditions must hold: the state is "mounted" and the primary external storage
        // reports itself as removable.
        if (Environment.getExternalStorageState().equals("mounted") && Environment.isExternalStorageRemovable()) {
            arrayList.add(new LibraryFileModel(Environment.getExternalStorageDirectory().getAbsolutePath(), context.getString(R.string.FILE_EXTERNAL_STORAGE), R.drawable.ic_sd_card_icon));
        }
        if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).exists()) {
            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            arrayList.add(new LibraryFileModel(externalStoragePublicDirectory.getAbsolutePath(), externalStoragePublicDirectory.getName(), R.drawable.ic_sd_card_icon));
        }
        if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).exists()) {
            File externalStoragePublicDirectory2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            arrayList.add(new LibraryFileModel(externalStoragePublicDirectory2.getAbsolutePath(), externalStoragePublicDirectory2.getName(), R.drawable.ic_sd_card_icon));
        }
        LibraryFileModel pictureDirectory = getPictureDirectory(context);
        if (pictureDirectory != null) {
            arrayList.add(pictureDirectory);
        }
        LibraryFileModel musicDirectory = getMusicDirectory(context);
        if (musicDirectory != null) {
            arrayList.add(musicDirectory);
        }
        LibraryFileModel videoDirectory = getVideoDirectory(context);
        if (videoDirectory != null) {
            arrayList.add(videoDirectory);
        }
        return arrayList;
    }

    /**
     * One model per File, in array order. The array must not be null.
     */
    public static ArrayList<LibraryFileModel> getFilteredDirectory(File[] files) {
        ArrayList<LibraryFileModel> arrayList = new ArrayList<>(0);
        for (File file : files) {
            arrayList.add(new LibraryFileModel(file));
        }
        return arrayList;
    }

    public static FileProvidersHelper getInstance() {
        if (fileProvider == null) {
            // The default instance allows no extensions and uses -1 as its size limit.
            fileProvider = new FileProvidersHelper(new ArrayList<>(0), -1L);
            fileProvider.selectedFileSet = new HashSet<>(0);
        }
        return fileProvider;
    }

    /**
     * Returns a content-URI entry when MediaStore lists at least one audio row. Otherwise it
     * returns the public Music folder's path if that folder exists, and otherwise null. Any
     * exception is logged and yields null, and the cursor is closed in finally either way.
     */
    private static LibraryFileModel getMusicDirectory(Context context) {
        LibraryFileModel libraryFileModel = null;
        Cursor query = null;
        try {
            // An empty projection is passed. Only whether a first row exists is checked, not any
            // column.
            query = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[0], null, null, null);
            if (query != null && query.moveToFirst()) {
                libraryFileModel = new LibraryFileModel(context.getString(R.string.FILE_MUSIC), R.drawable.ic_sd_card_icon, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            } else if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).exists()) {
                libraryFileModel = new LibraryFileModel(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath(), context.getString(R.string.FILE_MUSIC), R.drawable.ic_sd_card_icon);
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.e("FileProvidersHelper", "getMusicDirectory: " + e.getMessage());
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return libraryFileModel;
    }

    /**
     * Same pattern as the music lookup, for images and the public Pictures folder. Here the label
     * is the literal "Pictures", not a string resource.
     */
    private static LibraryFileModel getPictureDirectory(Context context) {
        LibraryFileModel libraryFileModel = null;
        Cursor query = null;
        try {
            query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[0], null, null, null);
            if (query != null && query.moveToFirst()) {
                libraryFileModel = new LibraryFileModel("Pictures", R.drawable.ic_sd_card_icon, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            } else if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).exists()) {
                libraryFileModel = new LibraryFileModel(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), "Pictures", R.drawable.ic_sd_card_icon);
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.e("FileProvidersHelper", "getPictureDirectory: " + e.getMessage());
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return libraryFileModel;
    }

    private SharedPreferences getPreference(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. The preferences file is named after the class's simple
        // name.
        return context.getSharedPreferences(FileProvidersHelper.class.getSimpleName(), 0);
    }

    /**
     * Same image lookup as getPictureDirectory, but it labels the entry with the FILE_PICTURES
     * string resource.
     */
    private static LibraryFileModel getRecentDirectory(Context context) {
        LibraryFileModel libraryFileModel = null;
        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[0], null, null, null);
        try {
            if (query != null && query.moveToFirst()) {
                libraryFileModel = new LibraryFileModel(context.getString(R.string.FILE_PICTURES), R.drawable.ic_sd_card_icon, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            } else if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).exists()) {
                libraryFileModel = new LibraryFileModel(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), context.getString(R.string.FILE_PICTURES), R.drawable.ic_sd_card_icon);
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.e("FileProvidersHelper", "getPictureDirectory: " + e.getMessage());
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return libraryFileModel;
    }

    private static LibraryFileModel getVideoDirectory(Context context) {
        LibraryFileModel libraryFileModel = null;
        Cursor query = null;
        try {
            query = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[0], null, null, null);
            if (query != null && query.moveToFirst()) {
                libraryFileModel = new LibraryFileModel(context.getString(R.string.FILE_VIDEO), R.drawable.ic_sd_card_icon, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            } else if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).exists()) {
                libraryFileModel = new LibraryFileModel(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath(), context.getString(R.string.FILE_VIDEO), R.drawable.ic_sd_card_icon);
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.e("FileProvidersHelper", "getVideoDirectory: " + e.getMessage());
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return libraryFileModel;
    }

    /**
     * Returns an empty set when nothing has been stored under the "recent" key.
     */
    public Set<String> getRecentData(Context context) {
        return getPreference(context).getStringSet("recent", new HashSet<>(0));
    }

    /**
     * Copies the selection into a new list, so changing the list leaves the selection alone. Order
     * follows HashSet iteration and is not insertion order.
     */
    public ArrayList<String> getSelectedFileList() {
        return new ArrayList<>(this.selectedFileSet);
    }

    public boolean isAllowedFileCompression() {
        return this.allowedFileCompression;
    }

    public boolean isFileSelected(String path) {
        return this.selectedFileSet.contains(path);
    }

    /**
     * Example: "/a/b/report.pdf" gives extension "pdf", MimeTypeMap gives "application/pdf", the
     * table gives "pdf", and the asset attachment_icons/pdf.png is loaded. Any miss along the way
     * falls back to the default drawable.
     */
    public Drawable loadMimeIcon(Context context, String path) {
        String extension = getExtension(path);
        String iconName = mimeIcons.get(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        if (iconName != null) {
            Bitmap assetImage = getAssetImage(context, iconName);
            if (assetImage != null) {
                return new BitmapDrawable(context.getResources(), assetImage);
            }
        }
        return getDrawable(context, R.drawable.ic_localfile_icon);
    }

    /**
     * Keeps a union, so paths saved earlier stay and duplicates collapse. clear() removes every
     * key in this preferences file before the merged set is written back. commit() writes
     * synchronously.
     */
    public void saveRecentData(Context context, HashSet<String> recentFiles) {
        Set<String> recentData = getRecentData(context);
        recentData.addAll(recentFiles);
        SharedPreferences.Editor edit = getPreference(context).edit();
        edit.clear();
        edit.putStringSet("recent", recentData);
        edit.commit();
    }

    public void setAllowedFileCompression(boolean allowedFileCompression) {
        this.allowedFileCompression = allowedFileCompression;
    }

    /**
     * Toggles the path: a selected path is removed and an unselected one is added, so calling it
     * twice restores the original state.
     */
    public void setSelectedFile(String path) {
        if (isFileSelected(path)) {
            this.selectedFileSet.remove(path);
        } else {
            this.selectedFileSet.add(path);
        }
    }

    /**
     * True only when the allowed list holds the exact string "zip". The match is case-sensitive.
     */
    public boolean zipOprationIsAllowed() {
        return this.allowedExtList.contains("zip");
    }
}
