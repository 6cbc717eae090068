/*
 * Describes a tag by display name, id and resource key, each read from the JSON key of the same
 * name and settable afterwards. It is Serializable, so all three fields are kept when Java
 * serialization is used.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tags implements Serializable {

    @SerializedName("tagName")
    private String tagName;

    @SerializedName("tagId")
    private String tagId;

    @SerializedName("resourceKey")
    private String resourceKey;

    /**
     * Argument order is resource key, name, id, which differs from the field declaration order.
     * Since all three are strings, a call that swaps name and id still compiles.
     */
    public Tags(String resourceKey, String tagName, String tagId) {
        this.resourceKey = resourceKey;
        this.tagName = tagName;
        this.tagId = tagId;
    }

    public String getResourceKey() {
        return this.resourceKey;
    }

    public String getTagId() {
        return this.tagId;
    }

    public String getTagName() {
        return this.tagName;
    }

    public void setResourceKey(String str) {
        this.resourceKey = str;
    }

    public void setTagId(String str) {
        this.tagId = str;
    }

    public void setTagName(String str) {
        this.tagName = str;
    }
}
