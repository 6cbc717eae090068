/*
 * Holds a smart-search reply as parsed by Gson: the status fields inherited from
 * RSPServerResponse, plus a search reference string and the payload read from the JSON key
 * response.
 */
package com.valmeza.android.selnevio.model.pulse.smartsearch;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class SmartSearchModel extends RSPServerResponse {

    @SerializedName("searchReference")
    private String searchReference;

    /**
     * Bound to the JSON key response rather than to the field name, so the field can be renamed
     * only while this annotation stays.
     */
    @SerializedName("response")
    private SmartSearchData smartSearchData;

    public String getSearchReference() {
        return searchReference;
    }

    public SmartSearchData getSmartSearchData() {
        return smartSearchData;
    }

    public void setSearchReference(String searchReference) {
        this.searchReference = searchReference;
    }

    public void setSmartSearchData(SmartSearchData smartSearchData) {
        this.smartSearchData = smartSearchData;
    }
}
