/*
 * Wraps an action box button reply: the RSPServerResponse fields, the button data read from
 * response, and a separate responseString.
 */
package com.valmeza.android.selnevio.model.pulse.takeaction;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.io.Serializable;

public class RSPPulseActionBoxButtonResponse extends RSPServerResponse implements Serializable {

    @SerializedName("response")
    private RSPPulseActionBoxButtonData rspPulseActionBoxButtonData;

    /**
     * Defaults to "", so getResponseString never returns null unless the JSON holds an explicit
     * null or setResponseString is given null.
     */
    @SerializedName("responseString")
    private String responseString = "";

    public String getResponseString() {
        return responseString;
    }

    public RSPPulseActionBoxButtonData getRspPulseActionBoxButtonData() {
        return rspPulseActionBoxButtonData;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }
}
