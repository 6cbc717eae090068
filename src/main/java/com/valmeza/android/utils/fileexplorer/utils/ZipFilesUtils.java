/*
 * Zips every regular file under a source folder into one archive on a background thread while a
 * non-cancelable progress dialog is shown. zipDirectoryTask drives the flow. onPreExecute calls
 * showProgressBar on the main thread. doInBackground walks the tree with populateFilesList into
 * the shared filesListInDir and writes the archive in zipDirectory. onPostExecute then dismisses
 * the dialog and calls the NotifyListener, whether zipDirectory returned true or false.
 */
package com.valmeza.android.utils.fileexplorer.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Window;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipFilesUtils {

    /**
     * Receives notifyList after each zip run; it is set once in the constructor.
     */
    private NotifyListener listener;
    /**
     * Created by showProgressBar and reset to null by stopProgressBar, so a second stop call does
     * nothing.
     */
    private Dialog dialog;
    public ZipFilesUtils(NotifyListener listener){
        this.listener = listener;
    }


    /**
     * Absolute paths of every regular file under the source folder. The list is cleared at the
     * start of each zip run.
     */
    private ArrayList<String> filesListInDir = new ArrayList<String>();

    /**
     * Depth-first recursive walk. listFiles returns null for a non-directory or an unreadable one,
     * which is skipped, so an empty or unreadable tree gives an empty list and an archive with no
     * entries.
     */
    private void populateFilesList(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isFile()) filesListInDir.add(file.getAbsolutePath());
            else populateFilesList(file);
        }
    }

    /**
     * Returns true only when the whole archive was written; an IOException while opening, reading
     * or writing is logged and gives false.
     */
    private boolean zipDirectory(File dir, String zipFilePath) {

        try {
            filesListInDir.clear();
            populateFilesList(dir);
            //now zip files one by one
            //create ZipOutputStream to write to the zip file
            try (FileOutputStream fos = new FileOutputStream(zipFilePath);
                 ZipOutputStream zos = new ZipOutputStream(fos)) {
                for (String filePath : filesListInDir) {
                    System.out.println("Zipping " + filePath);
                    //for ZipEntry we need to keep only relative file path
                    ZipEntry ze = new ZipEntry(filePath.substring(dir.getAbsolutePath().length() + 1, filePath.length()));
                    zos.putNextEntry(ze);
                    //read the file and write to ZipOutputStream
                    try (FileInputStream fis = new FileInputStream(filePath)) {
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = fis.read(buffer)) > 0) {
                            zos.write(buffer, 0, len);
                        }
                        zos.closeEntry();
                    }
                }
            }
        } catch (IOException e) {
            RflxLoggerUtil.INSTANCE.e("ZipFilesUtils", "zipDirectory: " + e.getMessage());
            return false;
        }
        return true;
    }

    public void showProgressBar(Context context){
        try {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.zip_progress_dialog);
            dialog.setCancelable(false);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.e("ZipFilesUtils", "zipDirectory: "+e.getMessage());
        }
    }

    public void stopProgressBar() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }catch (Exception e)
        {
            RflxLoggerUtil.INSTANCE.e("ZipFilesUtils", "zipDirectory: "+e.getMessage());
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void zipDirectoryTask(String sourceFolderPath, String zipFileName, Context context){

        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queueing
        // on the default serial executor; strings[0] and strings[1] are the two arguments passed
        // below.
        new AsyncTask<String, Void, Boolean>(){
            @Override
            protected Boolean doInBackground(String... strings) {
                return zipDirectory(new File(strings[0]), strings[1]);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                stopProgressBar();
                listener.notifyList();

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressBar(context);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sourceFolderPath, zipFileName);
    }

    public interface NotifyListener{
        void notifyList();
    }
}
