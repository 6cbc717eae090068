/*
 * Server response wrapper whose "response" object Gson reads into RSPPulseFeedData, which holds
 * the feed list and its fetch numbers.
 */
package com.valmeza.android.selnevio.model.pulse;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class RSPPulseFeedResponse extends RSPServerResponse {

    @SerializedName("response")
    private RSPPulseFeedData pulseFeedData;


    public RSPPulseFeedData getPulseFeedData() {
        return pulseFeedData;
    }
}
