/*
 * Holds the list of feed status entries, read from the JSON key FEED_STATUS. Each entry is a
 * key/value wrapper.
 */
package com.valmeza.android.selnevio.model.pulse.systemcodes.status;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RSPStatusResponseData {
    /**
     * Starts as an empty list, so a reply without FEED_STATUS still gives a list that can be
     * iterated.
     */
    @SerializedName("FEED_STATUS")
    private List<RSPStatusWrapper> feedStatus = new ArrayList<>();

    public List<RSPStatusWrapper> getFeedStatus() {
        return feedStatus;
    }

    public void setFeedStatus(List<RSPStatusWrapper> feedStatus) {
        this.feedStatus = feedStatus;
    }
}
