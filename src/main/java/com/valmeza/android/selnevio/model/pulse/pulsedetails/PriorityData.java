/*
 * Describes one priority choice with a color, default flag, image, numeric level, show value and
 * label. Identity rests on the numeric level alone: equals and hashCode both use it, so two
 * entries with the same level but different labels or colors count as one in sets and maps. The
 * label is URL-decoded on each read.
 */
package com.valmeza.android.selnevio.model.pulse.pulsedetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;

public class PriorityData implements Serializable {

    @SerializedName("color")
    private String color = "";

    @SerializedName("defaultFlag")
    private String defaultFlag = "";

    @SerializedName("image")
    private String image = "";

    /**
     * An int, so a priority with no priority key in the JSON reads as 0 and equals any other such
     * entry.
     */
    @SerializedName("priority")
    private int priority;

    @SerializedName("show")
    private int show;

    @SerializedName("text")
    private String text = "";

    @Override
    public boolean equals(Object o) {
        // Returns false for null or for other types, since instanceof fails for them.
        return o instanceof PriorityData && getPriority() == ((PriorityData) o).getPriority();
    }

    @Override
    public int hashCode() {
        // Using the level as the hash matches equals, so level 3 always hashes to 3.
        return getPriority();
    }

    public String getColor() {
        return color;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public String getImage() {
        return image;
    }

    public int getPriority() {
        return priority;
    }

    public int getShow() {
        return show;
    }

    public String getText() {
        try {
            // Decoding turns "High%20Risk" into "High Risk" and '+' into a space.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setText(String text) {
        this.text = text;
    }

}
