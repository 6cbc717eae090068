/*
 * Holds the Gson-parsed layout numbers of one summary block as read-only Integers: its id, its row
 * and column position, its width and its maximum height.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class SummaryBlockBean implements Serializable {

    @SerializedName("blockId")
    private Integer blockId;

    @SerializedName("columnNo")
    private Integer columnNo;

    @SerializedName("maxHeight")
    private Integer maxHeight;

    /**
     * Position and size values are null when the key is missing, so unboxing them for layout
     * arithmetic throws NullPointerException.
     */
    @SerializedName("rowNo")
    private Integer rowNo;

    @SerializedName("width")
    private Integer width;


    public final Integer getBlockId() {
        return blockId;
    }

    public final Integer getColumnNo() {
        return columnNo;
    }

    public final Integer getMaxHeight() {
        return maxHeight;
    }

    public final Integer getRowNo() {
        return rowNo;
    }

    public final Integer getWidth() {
        return width;
    }
}
