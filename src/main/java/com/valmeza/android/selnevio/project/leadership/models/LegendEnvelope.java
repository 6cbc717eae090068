/*
 * Unwraps the DATA object of a legend response into a LegendResponse.
 */
package com.valmeza.android.selnevio.project.leadership.models;

import com.google.gson.annotations.SerializedName;

public class LegendEnvelope {

    @SerializedName("DATA")
    private LegendResponse data;

    public LegendResponse getData() {
        return data;
    }

}
