/*
 * Holds the header sent with a project list: a screen title, an integer count and a PDF icon flag.
 * A missing count stays 0 and a missing flag stays false.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZenvaNiaHeader implements Serializable {

    @SerializedName("screenTitle")
    private String screenTitle;

    @SerializedName("totCount")
    private int totCount;

    @SerializedName("showPdfIcon")
    private boolean showPdfIcon;

    public String getScreenTitle() {
        return screenTitle;
    }

    public int getTotCount() {
        return totCount;
    }
}
