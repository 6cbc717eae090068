/*
 * Describes one legend entry read from JSON: id, text, description, type, priority, plus colour
 * settings given both as a single ColorScheme under legendProperty and as a list under
 * legendProps.
 */
package com.valmeza.android.selnevio.project.leadership.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LegendData implements Serializable {

    @SerializedName("legendId")
    private String legendId;

    @SerializedName("legendText")
    private String legendText;

    @SerializedName("legendDescription")
    private String legendDescription;

    @SerializedName("legendType")
    private String legendType;

    @SerializedName("legendTypeDesc")
    private String legendTypeDesc;

    @SerializedName("priority")
    private String priority;

    /**
     * One colour pair for the legend; null when the JSON omits legendProperty.
     */
    @SerializedName("legendProperty")
    private ColorScheme legendProperty;

    /**
     * The explicit null matches the default; the list stays null, not empty, when legendProps is
     * missing, so callers check for null before iterating.
     */
    @SerializedName("legendProps")
    private List<ColorScheme> legendProps = null;

    public String getLegendId() {
        return legendId;
    }

    public ColorScheme getLegendProperty() {
        return legendProperty;
    }

    public List<ColorScheme> getLegendProps() {
        return legendProps;
    }

    public String getLegendText() {
        return legendText;
    }

    public String getLegendTypeDesc() {
        return legendTypeDesc;
    }
}
