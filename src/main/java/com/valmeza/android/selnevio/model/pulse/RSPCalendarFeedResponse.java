/*
 * Maps a server response whose "response" object carries a list of RSPPulseFeed calendar entries.
 * Callers reach the list through getCalendarFeedData() and then getCalendarFeeds().
 */
package com.valmeza.android.selnevio.model.pulse;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.List;

public class RSPCalendarFeedResponse extends RSPServerResponse {

    @SerializedName("response")
    private RSPCalendarFeedData calendarFeedData;

    class RSPCalendarFeedData {
        /**
         * Gson accepts either "projectData" or "feedDetails" as the key for this list. If both
         * appear, the one read last wins.
         */
        @SerializedName(value = "projectData", alternate = {"feedDetails"})
        private List<RSPPulseFeed> calendarFeeds;

        public List<RSPPulseFeed> getCalendarFeeds() {
            return calendarFeeds;
        }

        public void setCalendarFeeds(List<RSPPulseFeed> calendarFeeds) {
            this.calendarFeeds = calendarFeeds;
        }
    }

    public RSPCalendarFeedResponse.RSPCalendarFeedData getCalendarFeedData() {
        return calendarFeedData;
    }
}
