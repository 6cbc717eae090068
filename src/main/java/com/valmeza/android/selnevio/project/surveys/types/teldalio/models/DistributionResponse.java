/*
 * Server reply type that adds the "response" object, read as DistributionData, on top of whatever
 * RSPServerResponse declares.
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class DistributionResponse extends RSPServerResponse {
    @SerializedName("response")
    DistributionData data;

    public DistributionData getData() {
        return data;
    }
}
