/*
 * Exposes the project type list from the common server response wrapper, read from the JSON key
 * response. The convenience getter spares callers a null check on the payload.
 */
package com.valmeza.android.selnevio.model.pulse.projtype;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.ArrayList;

public class RSPPulseProjectTypeResponse extends RSPServerResponse {

    @SerializedName("response")
    private RSPPulseProjectTypeData rspPulseProjectTypeData;

    public ArrayList<RSPPulseProjectType> getProjectTypeList() {
        // A missing payload yields a fresh empty list on each call, so items added to it are lost;
        // a payload lacking projectTypes still yields null.
        return rspPulseProjectTypeData != null ? rspPulseProjectTypeData.getProjectTypeList() : new ArrayList<>(0);
    }

    public RSPPulseProjectTypeData getRspPulseProjectTypeData() {
        return rspPulseProjectTypeData;
    }

}
