/*
 * Maps the body of a latest-messages reply into new comments, pulse feeds, counts and the server's
 * fetch timestamp. Gson fills the fields, and the getters only read them.
 */
package com.valmeza.android.selnevio.model.navmessaging;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.messaging.CountData;
import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;

import java.util.List;

public class LatestMsgDataModel {
    /**
     * Unlike CommentData, this class reads "commentDataList" as comments, and its feeds come from
     * "projDataList".
     */
    @SerializedName("commentDataList")
    private List<RSPComment> newMsgList;
    @SerializedName("projDataList")
    private List<RSPPulseFeed> pulseFeeds;

    @SerializedName("countData")
    private List<CountData> countData;
    /**
     * This is a primitive field, so it stays 0 when the key is missing.
     */
    @SerializedName("lastFetchTime")
    private long lastFetchTime;

    public LatestMsgDataModel() {
    }

    public List<CountData> getCountData() {
        return countData;
    }

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public List<RSPComment> getNewMsgList() {
        return newMsgList;
    }

    public List<RSPPulseFeed> getPulseFeeds() {
        return pulseFeeds;
    }
}
