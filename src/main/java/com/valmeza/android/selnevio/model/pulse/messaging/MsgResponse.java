/*
 * Gson model holding the comments under "commentDataList" and the lastFetchTime sent with them.
 * The list starts empty, so a reply without that key gives an empty list.
 */
package com.valmeza.android.selnevio.model.pulse.messaging;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MsgResponse {
    @SerializedName("lastFetchTime")
    private long lastFetchTime;

    @SerializedName("commentDataList")
    private List<RSPComment> commentDataList = new ArrayList<>();

    public List<RSPComment> getCommentDataList() {
        return commentDataList;
    }

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public void setCommentDataList(List<RSPComment> commentDataList) {
        this.commentDataList = commentDataList;
    }

    /**
     * Takes an Integer that is unboxed and widened to long. Passing null throws
     * NullPointerException, and only values in int range can be set this way.
     */
    public void setLastFetchTime(Integer lastFetchTime) {
        this.lastFetchTime = lastFetchTime;
    }
}
