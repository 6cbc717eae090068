package com.valmeza.android.utils.filemanager;

/**
 * @description : the download event carrying the path of the downloaded file
 */
public class DownloadEvent {

  /**
   * Path of the downloaded file. It is set only at construction and has no setter.
   */
  private String path;

  public DownloadEvent(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }
}
