/*
 * A key and description pair read from the JSON keys key and desc. There are no setters, so values
 * come only from deserialization.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReassignOption implements Serializable {

    @SerializedName("key")
    private String key;

    @SerializedName("desc")
    private String desc;

    public String getDesc() {
        return this.desc;
    }

    public String getKey() {
        return this.key;
    }
}
