/*
 * Holds one selectable action option as read by Gson: a key, its description and whether it is
 * selected.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;

public class ActionOption {
    @SerializedName("desc")
    public String desc;
    @SerializedName("key")
    public String key;
    /**
     * A primitive, so a missing selected key in the JSON leaves it false.
     */
    @SerializedName("selected")
    public boolean selected;

    public String getDesc() {
        return this.desc;
    }

    public String getKey() {
        return this.key;
    }

    public boolean getSelected() {
        return this.selected;
    }
}
