/*
 * Wraps an action box reply, with the box and panel ids read from the key response.
 */
package com.valmeza.android.selnevio.model.pulse.takeaction;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class RSPPulseActionBoxResponse extends RSPServerResponse {

    @SerializedName("response")
    private RSPPulseActionBoxData rspPulseActionBoxData;

    /**
     * The getter's name differs from the field it returns; both refer to the same response object.
     */
    public RSPPulseActionBoxData getRspActNowData() {
        return rspPulseActionBoxData;
    }
}
