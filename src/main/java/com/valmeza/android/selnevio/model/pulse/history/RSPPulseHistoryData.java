/*
 * Holds a feed's history: the thread entries under "feedThreads" and an info message. Both are
 * null when absent, and both can be replaced through setters.
 */
package com.valmeza.android.selnevio.model.pulse.history;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RSPPulseHistoryData {

    @SerializedName("feedThreads")
    private List<RSPPulseHistoryFeedThreads> feedThreads;

    @SerializedName("infoMsg")
    private String infoMsg;


    public List<RSPPulseHistoryFeedThreads> getFeedThreads() {
        return feedThreads;
    }

    public String getInfoMsg() {
        return infoMsg;
    }

    public void setFeedThreads(List<RSPPulseHistoryFeedThreads> feedThreads) {
        this.feedThreads = feedThreads;
    }

    public void setInfoMsg(String infoMsg) {
        this.infoMsg = infoMsg;
    }
}
