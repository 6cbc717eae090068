package com.valmeza.android.utils.filemanager.database;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description : constants indicating what is the view type of download request in queue
 */
@StringDef(value = {
    DownloadViewType.VIEW_TYPE_DR,
    DownloadViewType.VIEW_TYPE_QN,
    DownloadViewType.ATTACHMENTS
})
@Retention(RetentionPolicy.SOURCE)
public @interface DownloadViewType {
  // Each value equals its own name, so stored viewType text reads directly as the constant.
  // StringDef checks this at compile time only.
  public static final String VIEW_TYPE_DR = "VIEW_TYPE_DR";
  public static final String VIEW_TYPE_QN = "VIEW_TYPE_QN";
  public static final String ATTACHMENTS = "ATTACHMENTS";
}
