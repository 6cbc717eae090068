/*
 * Extends RSPServerResponse so the "response" JSON object parses into PanelListData; the field is
 * null when "response" is missing.
 */
package com.valmeza.android.selnevio.project.dynamiceventpanel;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class PanelListResponse extends RSPServerResponse {

    @SerializedName("response")
    private PanelListData panelListData;

    public PanelListData getPanelListData() {
        return panelListData;
    }

    public void setPanelListData(PanelListData panelListData) {
        this.panelListData = panelListData;
    }

}
