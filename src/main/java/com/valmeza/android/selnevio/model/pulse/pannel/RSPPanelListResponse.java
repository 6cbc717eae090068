/*
 * Gives the panel list payload a typed slot in the common server response, read from the JSON key
 * response. The payload is null when that key is absent.
 */
package com.valmeza.android.selnevio.model.pulse.pannel;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class RSPPanelListResponse extends RSPServerResponse {

    @SerializedName("response")
    private RSPPanelListData rspPanelListData;

    public RSPPanelListData getRspPanelListData() {
        return rspPanelListData;
    }

    public void setRspPanelListData(RSPPanelListData rspPanelListData) {
        this.rspPanelListData = rspPanelListData;
    }
}
