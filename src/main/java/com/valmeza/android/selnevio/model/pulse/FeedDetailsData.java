/*
 * Holds the "feedDetails" array of a response as RSPPulseFeed items, filled by Gson; the list
 * stays null when the key is absent.
 */
package com.valmeza.android.selnevio.model.pulse;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

import java.util.List;

public class FeedDetailsData {
    @SerializedName("feedDetails")
    private List<RSPPulseFeed> feedDetails;

    public List<RSPPulseFeed> getFeedDetails() {
        return feedDetails;
    }
}
