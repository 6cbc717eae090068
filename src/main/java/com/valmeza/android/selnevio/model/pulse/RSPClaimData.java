/*
 * Gson model for claim feed data: RSPPulseFeed items from "feedDetails", an error message, and the
 * time of the last fetch.
 */
package com.valmeza.android.selnevio.model.pulse;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

import java.util.List;

public class RSPClaimData {

    @SerializedName("feedDetails")
    private List<RSPPulseFeed> pulseClaimFeed;

    @SerializedName("errorMsg")
    private String errorMsg;

    /**
     * Stays 0 when the key is missing, because an absent long keeps its default.
     */
    @SerializedName("lastFetchTime")
    private long lastFetchTime;

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public List<RSPPulseFeed> getclaimFeeds() {
        return pulseClaimFeed;
    }
}
