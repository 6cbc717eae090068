/*
 * Server response wrapper whose "response" object Gson reads into RSPPulseHistoryData, the list of
 * history threads.
 */
package com.valmeza.android.selnevio.model.pulse.history;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class RSPPulseHistoryResponse extends RSPServerResponse {

    @SerializedName("response")
    private RSPPulseHistoryData historyData;


    public RSPPulseHistoryData getHistoryData() {
        return historyData;
    }
}
