/*
 * Gson model for a set of pulse feeds read under "response": the feed list plus the lastFetchTime
 * and skipRecords numbers sent with it.
 */
package com.valmeza.android.selnevio.model.pulse;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

import java.util.ArrayList;

public class RSPPulseFeedData {

    /**
     * The list may arrive under "feedDetails", "projectData" or "clusterDetails". If more than one
     * is present, Gson keeps the last one read; if none is present, the list stays null.
     */
    @SerializedName(value = "feedDetails", alternate = {"projectData", "clusterDetails"})
    private ArrayList<RSPPulseFeed> pulseFeeds;

    /**
     * This field and skipRecords both read as 0 when their keys are missing.
     */
    @SerializedName("lastFetchTime")
    private long lastFetchTime;

    @SerializedName("skipRecords")
    private int skipRecords;

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public ArrayList<RSPPulseFeed> getPulseFeeds() {
        return pulseFeeds;
    }

    public int getSkipRecords() {
        return skipRecords;
    }
}
