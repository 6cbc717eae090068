/*
 * Extends RSPServerResponse so its "response" JSON object parses into ExecuteServiceData; the
 * accessors keep the field's m prefix in their names.
 */
package com.valmeza.android.selnevio.project.dynamiceventpanel;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class ExecuteServiceResponse extends RSPServerResponse {

    @SerializedName("response")
    private ExecuteServiceData mServiceData;

    public ExecuteServiceData getmServiceData() {
        return mServiceData;
    }

    public void setmServiceData(ExecuteServiceData mServiceData) {
        this.mServiceData = mServiceData;
    }
}
