package com.valmeza.android.selnevio.project.surveys.types.forms.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A file, link or URL attached to a question (its audio, picture or info entries), read by Gson.
 * type "F" is a server file named by fileKey and data; "U" and "L" hold an openable URL in data.
 */
public class FileInfo implements Serializable {
    @SerializedName("type")
    private String type;
    @SerializedName("data")
    private String data;
    @SerializedName("fileKey")
    private String fileKey;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("displayName")
    private String displayName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
