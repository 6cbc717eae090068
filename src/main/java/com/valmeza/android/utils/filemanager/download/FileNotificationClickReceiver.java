/*
 * Handles taps on download notifications: from the openFile and entityId extras it cancels a
 * running download by setting its row to cancelled, requeues a failed one, or opens the finished
 * file. FileDownloadService checks the row status between chunks, so a cancel takes effect before
 * the next chunk is written.
 */
package com.valmeza.android.utils.filemanager.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.activities.OpenAttachmentsHolderActivity;
import com.valmeza.android.utils.database.UtilsDataFactory;
import com.valmeza.android.utils.filemanager.database.DownloadStatus;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.string.Hex;

import java.io.File;

public class FileNotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SecuredSharedPreferences.Companion.getPrefs(context, Hex.toHex(context.getString(R.string.mwconfig_defaultPreferences)))
                .getInt(Hex.toHex("App_PID"), -1);
        android.os.Process.myPid();

        Bundle extras = intent.getExtras();
        // Broadcasts without openFile are ignored; a missing entityId defaults to -1 and, like a
        // missing row, ends in the error toast.
        if (extras != null && extras.containsKey("openFile")) {
            int entityId = extras.getInt("entityId", -1);
            try {
                if (entityId == -1)
                    throw new Exception("entityId is not available");
                DownloadModel model = UtilsDataFactory.getInstance(context).getDownloadModelDao().getFile(entityId);
                if (model == null)
                    throw new Exception("DownloadModel is Empty");
                // Checked in order: the cancel extra, then the retry extra, otherwise open the
                // file.
                if (extras.containsKey(FileDownloadService.ACTION_CANCEL)) {
                    model.setStatus(DownloadStatus.PROGRESS_CANCELED);
                    UtilsDataFactory.getInstance(context).getDownloadModelDao().update(model);
                } else if (extras.containsKey(FileDownloadService.ACTION_RETRY)) {
                    model.setStatus(DownloadStatus.PROGRESS_NOT_STARTED);
                    // addFileDownload builds the queued row from this model's URL, name, path,
                    // view type and request type and starts the service if it is not running.
                    FileDownloadService.addFileDownload(context, model);
                } else {
                    File file = new File(model.getFilepath());
                    // Opening needs the file still on disk at the stored path; otherwise a toast
                    // says it is not available.
                    if (file.exists()) {
                        Intent openIntent = OpenAttachmentsHolderActivity.getStartIntent(context, model);
                        openIntent.putExtra(OpenAttachmentsHolderActivity.FROM_NOTIFICATION, "");
                        context.startActivity(openIntent);
                    } else {
                        Toast.makeText(context, R.string.FILE_NOT_AVAILABLE, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException("NotificationClickReceiver", e);
                Toast.makeText(context, context.getString(R.string.ART_ERROR), Toast.LENGTH_LONG).show();
            }
        }
    }
}
