/*
 * Wraps a reply whose response object Gson parses into a WalkClusterResponse, so both envelope and
 * payload extend RSPServerResponse.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class WalkClusterServerResponse extends RSPServerResponse {

    @SerializedName("response")
    private WalkClusterResponse walkClusterResponse;

    public WalkClusterResponse getWalkClusterResponse() {
        return this.walkClusterResponse;
    }
}
