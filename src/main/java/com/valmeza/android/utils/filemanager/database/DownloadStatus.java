/*
 * Source-retained int constants for a download's state, checked by lint through IntDef on fields
 * such as DownloadModel.status.
 */
package com.valmeza.android.utils.filemanager.database;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description : constants indicating state of each download request in queue
 */
@IntDef(value = {
    DownloadStatus.PROGRESS_ERROR,
    DownloadStatus.PROGRESS_NOT_STARTED,
    DownloadStatus.PROGRESS_COMPLETE,
    DownloadStatus.PROGRESS_CANCELED,
    DownloadStatus.PROGRESS_ONGOING
})
@Retention(RetentionPolicy.SOURCE)
public @interface DownloadStatus {
  public static final int PROGRESS_ERROR = -1;
  // DownloadModel starts every new record at this value; only errors use a negative value.
  public static final int PROGRESS_NOT_STARTED = 0;
  public static final int PROGRESS_COMPLETE = 1;
  public static final int PROGRESS_CANCELED = 2;
  public static final int PROGRESS_ONGOING = 3;
}
