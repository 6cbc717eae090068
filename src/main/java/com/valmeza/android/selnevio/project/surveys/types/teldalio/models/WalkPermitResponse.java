/*
 * Server reply that adds the "response" object, read as WalkPermitData, to the RSPServerResponse
 * fields. The permits sit two levels down, under getWalkPermitData().getWalkPermits().
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class WalkPermitResponse extends RSPServerResponse {

    @SerializedName("response")
    WalkPermitData walkPermitData;

    public WalkPermitData getWalkPermitData() {
        return walkPermitData;
    }
}
