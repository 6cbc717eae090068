/*
 * Holds one messaging response body as Gson maps it: a fetch timestamp, a list of pulse feeds and
 * a list of counts. Parsed values are read through getters, and only the counts can be replaced
 * afterwards.
 */
package com.valmeza.android.selnevio.model.navmessaging;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.messaging.CountData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentData implements Serializable {

    @SerializedName("lastFetchTime")
    private long lastFetchTime;

    /**
     * The JSON key "commentDataList" fills this list of feeds here, not a list of comments.
     */
    @SerializedName("commentDataList")
    private List<RSPPulseFeed> pulseFeeds;

    /**
     * Starts as an empty list, so if the JSON has no "countData" key, getCountData returns an
     * empty list rather than null.
     */
    @SerializedName("countData")
    private List<CountData> countData = new ArrayList<>();

    public CommentData() {
    }

    public List<CountData> getCountData() {
        return countData;
    }

    public void setCountData(List<CountData> countData) {
        this.countData = countData;
    }

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public List<RSPPulseFeed> getPulseFeeds() {
        return pulseFeeds;
    }
}
