/*
 * Serializable Gson model for one distribution entry, holding a description, a key and a time zone
 * as raw strings. Because it is Serializable, an instance can be passed whole wherever Java
 * serialization is used.
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DistributionModel implements Serializable {
    @SerializedName("description")
    String description;

    @SerializedName("key")
    String key;

    /**
     * The time zone is stored as text and is never parsed or validated here.
     */
    @SerializedName("timeZone")
    String timeZone;

    public String getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
