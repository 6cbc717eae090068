/*
 * Describes a feed description by its entity, type and file key. Every field starts as an empty
 * string, and the only constructor sets all three.
 */
package com.valmeza.android.selnevio.model.pulse.pulsedetails;

import com.google.gson.annotations.SerializedName;

public class FeedDescriptionModel {

    @SerializedName("entity")
    String entity = "";

    @SerializedName("fileKey")
    String fileKey = "";

    @SerializedName("type")
    String type = "";

    /**
     * Entity comes first and type second, the same order as the four-argument attachment
     * constructor.
     */
    public FeedDescriptionModel(String entity, String type, String fileKey) {
        this.entity = entity;
        this.type = type;
        this.fileKey = fileKey;
    }

    public String getEntity() {
        return entity;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getType() {
        return type;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setType(String type) {
        this.type = type;
    }

}
