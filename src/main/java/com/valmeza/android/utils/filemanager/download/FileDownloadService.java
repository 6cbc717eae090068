/*
 * Queues file downloads as database rows and drains them one at a time in a foreground
 * IntentService, streaming each HTTP response to disk while mirroring progress into both the row
 * and a notification. addFileDownload inserts a row on a worker thread and starts the service if
 * it is not running; onStartCommand puts the service in the foreground before onHandleIntent runs
 * createDownloadQueue on the service's worker thread. downloadFile and publishProgress share the
 * builder field and the FOREGROUND_SERVICE notification id, and they re-read the row from the DAO
 * at each step because FileNotificationClickReceiver can change its status from outside. A failure
 * or cancel ends in publishProgress with NOT_VALID, which deletes any partial file and either
 * deletes the row or posts a retry notification.
 */
package com.valmeza.android.utils.filemanager.download;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.activities.OpenAttachmentsHolderActivity;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.database.UtilsDataFactory;
import com.valmeza.android.utils.database.daos.DownloadModelDao;
import com.valmeza.android.utils.filemanager.DownloadEvent;
import com.valmeza.android.utils.filemanager.database.DownloadRequestConstants;
import com.valmeza.android.utils.filemanager.database.DownloadStatus;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.network.RSPNetworkAdapter;
import com.valmeza.android.utils.threading.ExecutorTask;
import com.valmeza.android.utils.threading.WorkerTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class FileDownloadService extends IntentService {

    private static final String TAG = FileDownloadService.class.getSimpleName();
    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_CANCEL = "ACTION_CANCEL";
    public static final String ACTION_RETRY = "ACTION_RETRY";
    /**
     * Shared notification builder, set by createNotification before startForeground and replaced
     * by each createPendingIntent; publishProgress does nothing while it is null.
     */
    private Notification.Builder builder;
    /**
     * Notification id shared by the foreground notice, the progress updates and the final
     * queue-complete notice, so each post replaces the previous one; per-file completion and error
     * notices use the row's entity id instead.
     */
    private int FOREGROUND_SERVICE = 111;
    /**
     * Sentinel delta for publishProgress marking a failed or cancelled download; an unknown-length
     * percent is always a multiple of -100 (for example -204800), so it never equals -256.
     */
    public static final int NOT_VALID = -256;

    public FileDownloadService() {
        super("FileDownloadService");
    }

    /**
     * Requeues an existing model's source URL, name, path, view type and request type with an
     * empty post action.
     */
    public static void addFileDownload(Context context, DownloadModel model) {
        addFileDownload(context, model.getSourceUrl(), model.getFilename(), model.getViewType(), model.getFilepath(), "", model.getRequestType());
    }

    /**
     * Defaults to the VIEW_TYPE_DR view type, which ends in a tap-to-open completion notification,
     * and to a POST request; the empty path and post action make downloadFile use the storage
     * directory.
     */
    public static void addFileDownload(Context context, String url, String filename) {
        addFileDownload(context, url, filename, "VIEW_TYPE_DR", "", "", DownloadRequestConstants.REQUEST_POST);
    }

    public static void addFileDownload(Context context, String url, String filename, String viewtype, String filepath) {
        addFileDownload(context, url, filename, viewtype, "", filepath, DownloadRequestConstants.REQUEST_POST);
    }

    /**
     * Inserts the row off the main thread, then on the UI thread starts the service only if it is
     * not already running; otherwise it relies on the running service's queue loop to find the new
     * not-started row.
     */
    public static void addFileDownload(Context context, String url, String filename, String viewType,
                                       String filepath, String postAction, int requestType) {
        WorkerTask.getTaskWorker().execute(new ExecutorTask<Boolean, Void>(null, true) {

            @Override
            protected Boolean doWork(Void args) {
                try {
                    DownloadModel model = DownloadModel.addInstance(url, filename, filepath, viewType, requestType);
                    model.setPostAction(postAction);
                    // The row must be saved before the service starts, because createDownloadQueue
                    // finds work only by counting not-started rows.
                    UtilsDataFactory.getInstance(context).getDownloadModelDao().insert(model);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void postOnUiThread(Void argument, Boolean result) {
                if (!AndroidUtils.isServiceRunning(context, FileDownloadService.class))
                    startDownload(context);
                Toast.makeText(context, context.getString(R.string.DOWNLOADING), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // A null action becomes "" because a switch on a null String throws
            // NullPointerException.
            String action = TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();
            switch (action) {
                case ACTION_START:
                    RflxLoggerUtil.INSTANCE.d(TAG, "***************** createDownloadQueue ***************************");
                    createDownloadQueue();
                    break;
                // Cancelling a running download goes through FileNotificationClickReceiver
                // changing the row status, not through this action.
                case ACTION_CANCEL:
                    RflxLoggerUtil.INSTANCE.d(TAG, "***************** onHandleIntent :ACTION_CANCEL ***************************");
                    break;
                default:
                    break;
            }
        }
    }

    @WorkerThread
    private void createDownloadQueue() {
        DownloadModelDao downloadModelDao = UtilsDataFactory.getInstance(this).getDownloadModelDao();
        // Each downloadFile call moves its row out of PROGRESS_NOT_STARTED, to ongoing before the
        // request or to error or cancelled in its catch block, so the count drops and the loop
        // ends; rows added meanwhile are picked up in the same run.
        while (downloadModelDao.getDownloadCount(DownloadStatus.PROGRESS_NOT_STARTED) > 0) {
            downloadFile(downloadModelDao.getModelForDownload(DownloadStatus.PROGRESS_NOT_STARTED));
        }
        // Posting under FOREGROUND_SERVICE replaces the last progress or result notice with one
        // completion notice once no not-started rows remain.
        Notification.Builder builder = NotificationUtility.getSimpleNotificationBuilder(this, "mywork.android.download")
                .setContentTitle(String.format("%s %s", getString(R.string.DOWNLOAD), getString(R.string.COMPLETE)))
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setAutoCancel(true);
        NotificationUtility.getManager(this).notify(FOREGROUND_SERVICE, builder.build());
    }

    /**
     * Sets the shared builder to the initial downloading notification that onStartCommand hands to
     * startForeground.
     */
    private void createNotification() {
        builder = NotificationUtility.getSimpleNotificationBuilder(this, "mywork.android.download")
                .setContentTitle(getString(R.string.DOWNLOADING))
                .setContentText(getString(R.string.FILE_DOWNLOADING))
                .setTicker(getString(R.string.DOWNLOADING))
                .setOnlyAlertOnce(true)
                .setSmallIcon(android.R.drawable.stat_sys_download);
    }

    /**
     * Replaces the shared builder with a finished, non-ongoing notification with the done icon and
     * no cancel action, and posts it; downloadFile calls this after the last chunk and
     * publishProgress calls it on failure.
     */
    private void createPendingIntent(DownloadModel model) {
        builder = NotificationUtility.getSimpleNotificationBuilder(this, "mywork.android.download")
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentText(getString(R.string.DOWNLOADING))
                .setContentText(String.format("%s %s", getString(R.string.DOWNLOADING), model.getFilename()))
                .setOngoing(false);
        NotificationUtility.getManager(this).notify(FOREGROUND_SERVICE, builder.build());
    }

    /**
     * Replaces the shared builder with an ongoing notification whose Cancel action broadcasts to
     * FileNotificationClickReceiver with the openFile, ACTION_CANCEL and entityId extras that the
     * receiver checks.
     */
    private void createPendingIntent(DownloadModel model, long contentLength) {
        Intent intent = new Intent(this, FileNotificationClickReceiver.class);
        intent.putExtra("openFile", true);
        intent.putExtra(ACTION_CANCEL, true);
        intent.putExtra("entityId", model.getEntityId());
        intent.setAction(FileNotificationClickReceiver.class.getName());
        // Request code 1 with FLAG_CANCEL_CURRENT keeps a single cancel intent, rebuilt for each
        // file so its extras carry the current entity id.
        PendingIntent cancelPendingIntent =
                PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder = NotificationUtility.getSimpleNotificationBuilder(this, "mywork.android.download")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentText(getString(R.string.DOWNLOADING))
                .setContentText(String.format("%s %s", getString(R.string.DOWNLOADING), model.getFilename()))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.CANCEL),
                        cancelPendingIntent)
                .setOngoing(true);
        // OkHttp reports -1 for an unknown length, so the bar then shows as indeterminate instead
        // of a percentage.
        boolean indeterminate = contentLength < 0;
        builder.setProgress(100, 0, indeterminate);
        NotificationUtility.getManager(this).notify(FOREGROUND_SERVICE, builder.build());
    }

    /**
     * Downloads one row's file and reports through publishProgress; every exception, including a
     * cancel detected mid-stream, is caught here and turned into a stored status, so the queue
     * loop keeps going.
     */
    private synchronized void downloadFile(DownloadModel model) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        // Uses the row's own path if set; otherwise the attachment directory when a post action is
        // present, or the storage directory when not.
        String filepath = TextUtils.isEmpty(model.getFilepath()) ? (!TextUtils.isEmpty(model.getPostAction()) ?
                FileUtils.INSTANCE.getAttachmentDirectory(this) : FileUtils.INSTANCE.getStorageDirectory(this)) : model.getFilepath();
        String fileUrl = model.getSourceUrl();
        String filename = model.getFilename();
        int requestType = model.getRequestType();
        OkHttpClient downloadClient = RSPNetworkAdapter.INSTANCE.getNetworkClient(this, null);
        try {
            URL url = new URL(fileUrl);
            Call call = null;
            // Query string is sent as a form-encoded body
            if (requestType == DownloadRequestConstants.REQUEST_POST &&
                    !TextUtils.isEmpty(fileUrl) && fileUrl.split("\\?").length >= 2) {
                // Only the text between the first and a second question mark becomes the body; for
                // example a?x=1 posts x=1 to a.
                String[] reqUrl = fileUrl.split("\\?");
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(reqUrl[0]);
                requestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), reqUrl[1]));
                requestBuilder.header("Referer", new UrlUtils(this).getUrl(512));
                // The session auth token is sent both as authToken and as the CSRF header.
                requestBuilder.header("authToken", RSPSession.getInstance().getAuthToken());
                requestBuilder.header("X-valmeza-csrf-token-X", RSPSession.getInstance().getAuthToken());
                requestBuilder.header("X-valmeza-originating-platform", "mobile-app-android");
                // no-cache keeps a stored response from being used without checking with the
                // server.
                CacheControl.Builder cacheBuilder = new CacheControl.Builder();
                cacheBuilder.noCache();
                requestBuilder.cacheControl(cacheBuilder.build());
                call = downloadClient.newCall(requestBuilder.build());
            }
            // Any other case, including a POST URL with no query, falls back to a GET of the full
            // URL.
            if (call == null) {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.get();
                call = downloadClient.newCall(requestBuilder.build());
            }
            // A name without a dot gets the URL's extension; for example report with a URL ending
            // in file.PDF becomes report.pdf, since the URL is lowercased and stripped of spaces
            // first.
            if (!filename.contains(".")) {
                String ext = MimeTypeMap.getFileExtensionFromUrl(url.toString().toLowerCase().replaceAll(" ", ""));
                filename = filename + "." + ext;
            }
            File directory = new File(filepath);
            // A failed mkdirs throws a JSON-shaped message that the catch block stores as
            // statusDesc and the error notification later shows.
            if (!directory.exists()) {
                if (!directory.mkdirs()) {
                    throw new Exception("{ \"errorDesc\":\"" + getString(R.string.FILE_WRITE_ERROR) + "\"," + "\"errorCd\": \"" + 1 + "\"}");
                }
            }
            File file = new File(directory, filename);
            // A leftover file of the same name is removed before writing.
            if (file.exists())
                FileUtils.INSTANCE.secureDelete(file);
            // The row is re-read and marked ongoing with its absolute path before the request
            // runs, so the queue count excludes it, the cancel check in the loop has a status to
            // compare and publishProgress can delete the file on failure.
            DownloadModel dataModel = getDataModel(model.getEntityId());
            dataModel.setFilepath(file.getAbsolutePath());
            dataModel.setStatus(DownloadStatus.PROGRESS_ONGOING);
            updateFile(dataModel);
            // execute blocks this worker thread; a network failure throws IOException and is
            // recorded as a download error.
            Response response = call.execute();
            if (response.code() == 200) {
                // A 200 response with an isError: true header carries an error message in its
                // body, which becomes the stored statusDesc.
                if (response.header("isError") != null && "true".equals(response.header("isError"))) {
                    String error = response.body().string();
                    throw new Exception(error);
                }

                long contentLength = response.body().contentLength();
                createPendingIntent(dataModel, contentLength);
                inputStream = response.body().byteStream();
                outputStream = new FileOutputStream(file);
                byte data[] = new byte[2048];
                long totalSize = 0;
                // Reads 2048-byte chunks until end of stream; each chunk costs a status read and a
                // row update.
                for (int count; ((count = inputStream.read(data)) != -1); ) {
                    // Status changes when the download is cancelled from the notification
                    if (!isModelStatusValid(getDataModel(dataModel.getEntityId()))) {
                        // The cause message NOTVALID is what the catch block checks to record a
                        // cancel instead of an error.
                        throw new Exception("Model is not valid", new RuntimeException("NOTVALID"));
                    }
                    outputStream.write(data, 0, count);
                    totalSize += count;
                    // Percent of bytes so far. For example, 2048 of 10000 gives 20. With an
                    // unknown length of -1 the value is negative (2048 gives -204800), so only the
                    // byte count is stored and the bar is left alone. It stops at 99, so only the
                    // call after the loop runs the completion branch.
                    publishProgress(Math.min(99, (int) (totalSize * 100 / contentLength)), totalSize, dataModel);
                }
                // After the last chunk the notification turns non-ongoing, and publishProgress
                // with 100 marks the row complete and announces or opens the file.
                createPendingIntent(dataModel);
                publishProgress(100L, dataModel.getProgress(), dataModel);
            } else {
                // Any status other than 200 is recorded as an error with the generic message.
                throw new Exception("{ \"errorDesc\":\"" + getString(R.string.ART_ERROR) + "\"," + "\"errorCd\": \"" + 1 + "\"}");
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.d(TAG, "***************** downloadFile :Exception ***************************");
            String message = e.getMessage();
            // The row is re-read so this status lands on the latest stored values, such as the
            // filepath set above.
            DownloadModel storedModel = getDataModel(model.getEntityId());
            if (e.getCause() != null && "NOTVALID".equalsIgnoreCase(e.getCause().getMessage())) {
                storedModel.setStatus(DownloadStatus.PROGRESS_CANCELED);
            } else {
                storedModel.setStatus(DownloadStatus.PROGRESS_ERROR);
            }
            storedModel.setStatusDesc(message);
            updateFile(storedModel);
            // NOT_VALID sends publishProgress down its failure branch, which deletes the partial
            // file and either removes a cancelled row or posts a retry notification.
            publishProgress(NOT_VALID, 0L, storedModel);
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        } finally {
            try {
                // Streams are closed whichever branch ran; close errors are only logged.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException e) {
                RflxLoggerUtil.INSTANCE.logException(TAG, e);
            }
        }
    }

    /**
     * Loads the current row by entity id and throws NullPointerException when the row is gone, for
     * example after a cancelled row was deleted.
     */
    private DownloadModel getDataModel(int entityId) {
        return Objects.requireNonNull(UtilsDataFactory.getInstance(this).getDownloadModelDao().getFile(entityId));
    }

    /**
     * Reads just the stored status, so a cancel written by FileNotificationClickReceiver is seen
     * before the next chunk is written; only PROGRESS_ONGOING counts as valid.
     */
    private boolean isModelStatusValid(DownloadModel model) {
        boolean valid;
        int status = UtilsDataFactory.getInstance(this).getDownloadModelDao().getStatus(model.getEntityId());
        RflxLoggerUtil.INSTANCE.d(TAG, "*****************status: " + status + "***************************");
        valid = DownloadStatus.PROGRESS_ONGOING == status;
        return valid;
    }

    /**
     * delta picks the branch: NOT_VALID for failure or cancel, 100 for completion, anything else a
     * running percent with totalFilesize as bytes so far.
     */
    private void publishProgress(long delta, long totalFilesize, DownloadModel model1) {
        if (builder != null) {
            DownloadModel model = getDataModel(model1.getEntityId());
            NotificationManager notificationManager = NotificationUtility.getManager(this);
            if (delta == NOT_VALID) {
                createPendingIntent(model);
                // File and row cleanup runs only when a path was stored; a cancelled row is
                // deleted, an errored row kept for retry.
                if (!TextUtils.isEmpty(model.getFilepath())) {
                    try {
                        boolean deleted;
                        File file = new File(model.getFilepath());
                        if (file.exists()) {
                            deleted = FileUtils.INSTANCE.secureDelete(file);
                            RflxLoggerUtil.INSTANCE.d(TAG, "***************** file deleted " + deleted + "***************************");
                        }
                        DownloadModelDao dao = UtilsDataFactory.getInstance(this).getDownloadModelDao();
                        if (model.getStatus() == DownloadStatus.PROGRESS_CANCELED) {
                            dao.delete(model);
                        } else if (model.getStatus() == DownloadStatus.PROGRESS_ERROR) {
                            dao.update(model);
                        }
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                    }
                }
                // Clears the bar on the shared notification; only errors go on to a retry
                // notification, cancels stop here.
                notificationManager.notify(FOREGROUND_SERVICE, builder.setProgress(0, 0, false).build());
                if (model.getStatus() != DownloadStatus.PROGRESS_ERROR)
                    return;
                int entityId = model.getEntityId();
                Intent intent = new Intent(this, FileNotificationClickReceiver.class);
                intent.putExtra("openFile", true);
                intent.putExtra("entityId", entityId);
                intent.putExtra(ACTION_RETRY, true);
                intent.setAction(FileNotificationClickReceiver.class.getName());
                // Request code entityId with FLAG_UPDATE_CURRENT gives each file its own retry
                // intent, and posting under entityId keeps the notice apart from the shared
                // FOREGROUND_SERVICE one.
                PendingIntent resultPendingIntent = PendingIntent.getBroadcast(this, entityId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Each %s in statusDesc is replaced by the filename; any other percent sign stays
                // as it is.
                String message = !TextUtils.isEmpty(model.getStatusDesc()) ? model.getStatusDesc().replace("%s", model.getFilename()) :
                        String.format(getString(R.string.DOWNLOAD_ERROR));
                Notification.Builder errorBuilder = NotificationUtility.getSimpleNotificationBuilder(this, "mywork.android.download")
                        .setContentTitle(model.getFilename())
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setContentIntent(resultPendingIntent)
                        .setSmallIcon(R.drawable.ic_notification_icon);
                notificationManager.notify(entityId, errorBuilder.build());
            } else if (delta >= 100) {
                // Only the completion call from downloadFile passes exactly 100; larger values do
                // nothing.
                if (delta == 100) {
                    builder.setProgress(0, 0, false)
                            .setOngoing(false);
                    notificationManager.notify(FOREGROUND_SERVICE, builder.build());
                    model.setStatus(DownloadStatus.PROGRESS_COMPLETE);
                    updateFile(model);
                    // VIEW_TYPE_DR downloads get a tap-to-open notification and a DownloadEvent
                    // with the path; other view types open the file at once through
                    // OpenAttachmentsHolderActivity.
                    if ("VIEW_TYPE_DR".equals(model.getViewType())) {
                        String downloadingMessage = String.format("%s", model1.getFilename());
                        Notification.Builder notificationBuilder = NotificationUtility.getSimpleNotificationBuilder(this, "mywork.android.download")
                                .setContentTitle(String.format("%s %s", getString(R.string.DOWNLOAD), getString(R.string.COMPLETE)))
                                .setContentText(downloadingMessage)
                                .setTicker(downloadingMessage)
                                .setSmallIcon(R.drawable.ic_notification_icon)
                                .setAutoCancel(true);
                        int entityId = model1.getEntityId();
                        // model1 is the caller's copy, whose filepath downloadFile set to the
                        // file's absolute path.
                        EventBus.getDefault().post(new DownloadEvent(model1.getFilepath()));
                        Intent intent = new Intent(this, FileNotificationClickReceiver.class);
                        intent.putExtra("openFile", true);
                        intent.putExtra("entityId", entityId);
                        intent.setAction(FileNotificationClickReceiver.class.getName());
                        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(this, entityId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        notificationBuilder.setContentIntent(resultPendingIntent);
                        notificationManager.notify(entityId, notificationBuilder.build());
                    } else {
                        startActivity(OpenAttachmentsHolderActivity.getStartIntent(this, model));
                    }
                }
            } else {
                // The byte count is stored in the row's progress field, cast to int.
                model.setProgress((int) totalFilesize);
                RflxLoggerUtil.INSTANCE.d("FileProgreess", "FileProgreess ************publishProgress**" + delta);
                updateFile(model);

                // Negative percents from an unknown length update only the row; the indeterminate
                // bar set in createPendingIntent stays.
                if (delta >= 0) {
                    builder.setProgress(100, (int) delta, false);
                    notificationManager.notify(FOREGROUND_SERVICE, builder.build());
                }
            }
        }
    }

    /**
     * startForegroundService obliges the service to call startForeground soon after starting;
     * onStartCommand does that for ACTION_START.
     */
    public static void startDownload(Context context) {
        Intent downloadIntent = new Intent(context, FileDownloadService.class);
        downloadIntent.setAction(ACTION_START);
        ContextCompat.startForegroundService(context, downloadIntent);
    }

    /**
     * Writes every field of the model back to its row.
     */
    private synchronized void updateFile(DownloadModel model) {
        UtilsDataFactory.getInstance(this).getDownloadModelDao().update(model);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();
            //noinspection SwitchStatementWithTooFewBranches
            switch (action) {
                case ACTION_START:
                    createNotification();
                    startForeground(FOREGROUND_SERVICE, builder.build());
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
