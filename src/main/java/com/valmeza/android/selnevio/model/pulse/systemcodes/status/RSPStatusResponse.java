/*
 * Wraps a feed status reply: the RSPServerResponse fields plus the data object read from the JSON
 * key response.
 */
package com.valmeza.android.selnevio.model.pulse.systemcodes.status;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class RSPStatusResponse extends RSPServerResponse {
    /**
     * Stays null when the reply has no response key, so callers must check it before reading the
     * feed list.
     */
    @SerializedName("response")
    private RSPStatusResponseData responseData;

    public RSPStatusResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(RSPStatusResponseData responseData) {
        this.responseData = responseData;
    }
}
