/*
 * Stores one key/value string pair as a row of a Room table, and the serialized names let Gson map
 * the same fields from JSON.
 */
package com.valmeza.android.utils.stringcache.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "resourceStringData")
public class ResourceStringData {
    /**
     * The key is the table's primary key, so it must not be null and two rows cannot share one
     * key.
     */
    @PrimaryKey
    @NonNull
    @SerializedName("resourceKey")
    private String resourceKey;

    @SerializedName("resourceValue")
    private String resourceValue;

    public ResourceStringData() {
    }

    @Ignore
    public ResourceStringData(@NonNull String resourceKey, String resourceValue){
        this.resourceKey = resourceKey;
        this.resourceValue = resourceValue;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public String getResourceValue() {
        return resourceValue;
    }

    public void setResourceKey(@NonNull String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public void setResourceValue(String resourceValue) {
        this.resourceValue = resourceValue;
    }
}
