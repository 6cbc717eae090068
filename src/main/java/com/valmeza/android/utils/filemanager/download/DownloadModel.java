/*
 * Room entity stored in the downloadModel table, describing one queued download, with Gson names
 * that match the field names. New records default to a POST request, PROGRESS_NOT_STARTED and an
 * empty status text, and stamp txnTime and downloadTime at construction. One factory returns an
 * unsaved model with a file path; the other builds one without a path and inserts it straight away
 * through the DAO. hasAccess checks the local file, and equals and hashCode compare the same ten
 * fields.
 */
package com.valmeza.android.utils.filemanager.download;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.database.UtilsDataFactory;
import com.valmeza.android.utils.filemanager.database.DownloadRequestConstants;
import com.valmeza.android.utils.filemanager.database.DownloadStatus;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;

/**
 * @description : The download model
 */
@Entity(tableName = "downloadModel")
public class DownloadModel implements Serializable {

  /**
   * Zero until Room inserts the row and assigns the generated key, so two unsaved models can share
   * this id.
   */
  @PrimaryKey(autoGenerate = true)
  @SerializedName("entityId")
  private int entityId;

  @SerializedName("filepath")
  private String filepath;

  @SerializedName("filename")
  private String filename;

  @SerializedName("sourceUrl")
  private String sourceUrl;

  /**
   * Monotonic nanosecond reading, not wall-clock time; it is only comparable with other readings
   * taken in the same running process.
   */
  @SerializedName("txnTime")
  private long txnTime = System.nanoTime();

  @SerializedName("requestType")
  private int requestType = DownloadRequestConstants.REQUEST_POST;

  @SerializedName("status")
  private @DownloadStatus
  int status =
      DownloadStatus.PROGRESS_NOT_STARTED;

  @SerializedName("statusDesc")
  private String statusDesc = "";

  @SerializedName("progress")
  private int progress;

  /**
   * Wall-clock milliseconds at construction, unlike txnTime; excluded from equals and hashCode, as
   * is postAction.
   */
  @SerializedName("downloadTime")
  private long downloadTime = Calendar.getInstance().getTimeInMillis();

  @SerializedName("postAction")
  @Nullable
  private String postAction;

  @SerializedName("viewType")
  @Nullable
  private String viewType;

  public DownloadModel() {

  }

  /**
   * Builds an unsaved model; callers persist it themselves, and entityId stays 0 until they do.
   */
  public static DownloadModel addInstance(@NonNull String sourceUrl, @NonNull String filename, @NonNull String filepath, @Nullable String viewType, @DownloadRequestConstants int requestType) {
    DownloadModel model = new DownloadModel();
    model.sourceUrl = sourceUrl;
    model.filename = filename;
    model.filepath = filepath;
    model.viewType = viewType;
    model.requestType = requestType;
    return model;
  }

  /**
   * Builds and inserts in one step, without setting filepath and without returning the model, so
   * the generated id is not handed back here; the insert runs on the calling thread.
   */
  public static void addInstance(Context context, @NonNull String sourceUrl, @NonNull String filename, @Nullable String viewType, @DownloadRequestConstants int requestType) {
    DownloadModel model = new DownloadModel();
    model.sourceUrl = sourceUrl;
    model.filename = filename;
    model.viewType = viewType;
    model.requestType = requestType;
    UtilsDataFactory.getInstance(context).getDownloadModelDao().insert(model);
  }

  /**
   * True only when filepath names an existing readable file. filepath must be set first, because
   * new File throws NullPointerException on a null path, as with models from the second
   * addInstance.
   */
  public boolean hasAccess() {
    final File downloadedFile = new File(filepath);
    return downloadedFile.exists() && downloadedFile.canRead();
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    // Exact class check rather than instanceof, so a subclass instance never equals a
    // DownloadModel.
    if (o == null || DownloadModel.class != o.getClass()) return false;

    DownloadModel that = (DownloadModel) o;

    if (entityId != that.entityId) return false;
    if (txnTime != that.txnTime) return false;
    if (requestType != that.requestType) return false;
    if (progress != that.progress) return false;
    if (status != that.status) return false;
    if (sourceUrl != null ? !sourceUrl.equals(that.sourceUrl) : that.sourceUrl != null)
      return false;
    if (filepath != null ? !filepath.equals(that.filepath) : that.filepath != null) return false;
    if (filename != null ? !filename.equals(that.filename) : that.filename != null) return false;
    if (statusDesc != null ? !statusDesc.equals(that.statusDesc) : that.statusDesc != null)
      return false;
    return viewType != null ? viewType.equals(that.viewType) : that.viewType == null;
  }

  @Override public int hashCode() {
    int result = entityId;
    // Folds the 64-bit txnTime into 32 bits by XORing its high and low halves, the same result as
    // Long.hashCode.
    result = 31 * result + (int) (txnTime ^ (txnTime >>> 32));
    result = 31 * result + requestType;
    result = 31 * result + progress;
    result = 31 * result + status;
    result = 31 * result + (sourceUrl != null ? sourceUrl.hashCode() : 0);
    result = 31 * result + (filepath != null ? filepath.hashCode() : 0);
    result = 31 * result + (filename != null ? filename.hashCode() : 0);
    result = 31 * result + (statusDesc != null ? statusDesc.hashCode() : 0);
    result = 31 * result + (viewType != null ? viewType.hashCode() : 0);
    return result;
  }

  public long getDownloadTime() {
    return downloadTime;
  }

  public int getEntityId() {
    return entityId;
  }

  public void setDownloadTime(long downloadTime) {
    this.downloadTime = downloadTime;
  }

  public void setEntityId(int entityId) {
    this.entityId = entityId;
  }

  public String getFilename() {
    return filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }

  public String getFilepath() {
    return filepath;
  }

  public void setFilepath(String filepath) {
    this.filepath = filepath;
  }

  @Nullable public String getPostAction() {
    return postAction;
  }

  public void setPostAction(@Nullable String postAction) {
    this.postAction = postAction;
  }

  public int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  public int getRequestType() {
    return requestType;
  }

  public void setRequestType(@DownloadRequestConstants int requestType) {
    this.requestType = requestType;
  }

  public String getSourceUrl() {
    return sourceUrl;
  }

  public void setSourceUrl(String sourceUrl) {
    this.sourceUrl = sourceUrl;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(@DownloadStatus int status) {
    this.status = status;
  }

  public String getStatusDesc() {
    return statusDesc;
  }

  public void setStatusDesc(String statusDesc) {
    this.statusDesc = statusDesc;
  }

  public long getTxnTime() {
    return txnTime;
  }

  /**
   * txnTime, status, progress and the other compared fields feed equals and hashCode, so changing
   * them on a model held in a HashSet or used as a HashMap key leaves it in the wrong bucket.
   */
  public void setTxnTime(long txnTime) {
    this.txnTime = txnTime;
  }

  @Nullable public String getViewType() {
    return viewType;
  }

  public void setViewType(@Nullable String viewType) {
    this.viewType = viewType;
  }
}
