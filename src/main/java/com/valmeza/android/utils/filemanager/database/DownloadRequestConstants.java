package com.valmeza.android.utils.filemanager.database;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description : constants indicating what kind of request is in queue
 */
@IntDef(value = {
    DownloadRequestConstants.REQUEST_POST,
    DownloadRequestConstants.REQUEST_GET
})
@Retention(RetentionPolicy.SOURCE)
public @interface DownloadRequestConstants {
  // Codes stored in requestType. IntDef limits callers to these two values at compile time only;
  // nothing checks them at runtime.
  public static final int REQUEST_POST = 111;
  public static final int REQUEST_GET = 222;
}
