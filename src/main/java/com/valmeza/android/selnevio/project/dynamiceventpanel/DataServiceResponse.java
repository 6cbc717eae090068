/*
 * Extends RSPServerResponse with the "response" object parsed as DataServiceData, whose embedded
 * string is decoded separately on demand.
 */
package com.valmeza.android.selnevio.project.dynamiceventpanel;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class DataServiceResponse extends RSPServerResponse {

    @SerializedName("response")
    private DataServiceData dataServiceData;

    public DataServiceData getDataServiceData() {
        return dataServiceData;
    }

    public void setDataServiceData(DataServiceData dataServiceData) {
        this.dataServiceData = dataServiceData;
    }
}
