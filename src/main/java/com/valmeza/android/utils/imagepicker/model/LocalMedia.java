package com.valmeza.android.utils.imagepicker.model;

import java.io.Serializable;

/**
 * One picked image or video file, by its local path (passed between screens in intents).
 */
public class LocalMedia implements Serializable {

    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
