/*
 * Wraps a service execution reply, with the result object read from the key response.
 */
package com.valmeza.android.selnevio.model.pulse.takeaction;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class RSPPulseExecuteServiceResponse extends RSPServerResponse {

    /**
     * Package-private, with no setter, so it is set only by Gson or by code in this package.
     */
    @SerializedName("response")
    RSPPulseExecuteServiceData rspPulseExecuteServiceData;

    public RSPPulseExecuteServiceData getRspPulseExecuteServiceData() {
        return rspPulseExecuteServiceData;
    }
}
