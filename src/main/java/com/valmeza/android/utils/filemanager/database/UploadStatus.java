/*
 * Source-retained int constants for an upload's state, checked by lint through IntDef.
 */
package com.valmeza.android.utils.filemanager.database;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description : constants indicating state of each upload request in queue
 */
@IntDef(value = {
    UploadStatus.PROGRESS_NOT_STARTED,
    UploadStatus.PROGRESS_COMPLETE,
    UploadStatus.PROGRESS_CANCELED,
    UploadStatus.PROGRESS_ERROR,
    UploadStatus.PROGRESS_ONGOING
})
@Retention(RetentionPolicy.SOURCE)
public @interface UploadStatus {
  // Numbering differs from DownloadStatus: here not-started is -1 and ongoing is 0, so a value
  // from one set must not be read with the other's names.
  public static final int PROGRESS_NOT_STARTED = -1;
  public static final int PROGRESS_COMPLETE = 1;
  public static final int PROGRESS_CANCELED = 2;
  public static final int PROGRESS_ERROR = 3;
  public static final int PROGRESS_ONGOING = 0;
}
