/*
 * Server response wrapper whose "response" object Gson reads into FeedDetailsData, alongside
 * whatever fields RSPServerResponse maps.
 */
package com.valmeza.android.selnevio.model.pulse;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class FeedDetailsResponse extends RSPServerResponse {

    @SerializedName("response")
    private FeedDetailsData mFeedDetailsData;

    public FeedDetailsData getFeedDetailsData() {
        return mFeedDetailsData;
    }
}
