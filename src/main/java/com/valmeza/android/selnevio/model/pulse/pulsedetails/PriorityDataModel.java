/*
 * Describes the priority shown on a feed detail as a color, an image path and a description. All
 * three are plain JSON-mapped strings, returned without decoding.
 */
package com.valmeza.android.selnevio.model.pulse.pulsedetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriorityDataModel implements Serializable {

    @SerializedName("color")
    private String color;

    @SerializedName("imgPath")
    private String imgPath;

    @SerializedName("priorityDesc")
    private String priorityDesc;

    public String getColor() {
        return color;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getPriorityDesc() {
        return priorityDesc;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setPriorityDesc(String priorityDesc) {
        this.priorityDesc = priorityDesc;
    }

}
