/*
 * Server response wrapper whose "response" object Gson reads into RSPPulseFeedDetailsData, reached
 * through getPulseFeedDetailsData().
 */
package com.valmeza.android.selnevio.model.pulse;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class RSPPulseFeedDetailsResponse extends RSPServerResponse {

    @SerializedName("response")
    private RSPPulseFeedDetailsData pulseFeedDetailsData;

    public RSPPulseFeedDetailsData getPulseFeedDetailsData() {
        return pulseFeedDetailsData;
    }
}
