package com.valmeza.android.selnevio.project.zenvania.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a labelled number range of the definition: the label shown beside the number,
 * the first (default) value and the last allowed value.
 */
public class IntRange implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("start")
    private int start;
    @SerializedName("end")
    private int end;

    public String getName() {
        return name;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
