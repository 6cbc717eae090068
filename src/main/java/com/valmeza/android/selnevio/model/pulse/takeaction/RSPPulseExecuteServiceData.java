/*
 * Holds the text of a service execution result, read from the key serviceResponse, alongside the
 * inherited RSPServerResponse fields.
 */
package com.valmeza.android.selnevio.model.pulse.takeaction;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class RSPPulseExecuteServiceData extends RSPServerResponse {

    @SerializedName("serviceResponse")
    private String serviceResponse;
    public String getServiceResponse() {
        return serviceResponse;
    }
}
