/*
 * Holds one attachment entry as Gson maps it from JSON. Its getters expose file name, source and
 * the url flag as parsed: null or false when a key was absent.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SWAttachment implements Serializable {

    @SerializedName("ext")
    private String ext;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("src")
    private String src;
    @SerializedName("url")
    private boolean url;
    @SerializedName("fileAlreadyExists")
    private boolean fileAlreadyExists;

    public String getFileName() {
        return fileName;
    }

    public String getSrc() {
        return src;
    }

    public boolean isUrl() {
        return url;
    }
}
