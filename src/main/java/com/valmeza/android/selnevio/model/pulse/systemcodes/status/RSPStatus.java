/*
 * Describes one feed status entry: a key, a display name, a panel id and two image names. Identity
 * rests on the key alone, because equals and hashCode both read only the key, so statuses can be
 * deduplicated or looked up in hash-based collections by key.
 */
package com.valmeza.android.selnevio.model.pulse.systemcodes.status;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RSPStatus {
    /**
     * Gson fills key from either key or resourceKey in the JSON; if both appear, the one read last
     * wins.
     */
    @SerializedName(value = "key", alternate = "resourceKey")
    private String key;
    @SerializedName("name")
    private String name;
    @SerializedName("panelId")
    private String panelId;
    @SerializedName("img")
    private String img;
    /**
     * The JSON name contains a hyphen, so it cannot match a Java field name and needs this
     * annotation.
     */
    @SerializedName("img-on")
    private String imgOn;
    @SerializedName("actionPath")
    private ArrayList<String> actionPath;

    public RSPStatus() {
    }

    public RSPStatus(String key) {
        this.key = key;
    }

    public RSPStatus(String key, String name) {
        this.key = key;
        this.name = name;
    }

    /**
     * Two statuses are equal when their keys match, with two null keys counting as a match; name,
     * panel and images are ignored, so new RSPStatus("A", "x") equals new RSPStatus("A", "y").
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof RSPStatus)) {
            return false;
        }

        String otherKey = ((RSPStatus) obj).key;
        return this.key == null ? otherKey == null : this.key.equals(otherKey);
    }

    /**
     * Hashes only the key, in step with equals; a null key hashes to 0. Because setKey changes the
     * hash, a status whose key changes while it sits in a HashSet or HashMap can no longer be
     * found there.
     */
    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    public String getImg() {
        return img;
    }

    public String getImgOn() {
        return imgOn;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getPanelId() {
        return panelId;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgOn(String imgOn) {
        this.imgOn = imgOn;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }
}
