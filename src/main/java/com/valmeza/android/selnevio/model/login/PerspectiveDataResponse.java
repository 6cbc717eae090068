package com.valmeza.android.selnevio.model.login;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class PerspectiveDataResponse extends RSPServerResponse {

    /**
     * Maps the "response" key to the wrapper holding the perspective items; null when the key is
     * absent.
     */
    @SerializedName("response")
    private PerspectiveData perspectiveDataResp;

    public PerspectiveDataResponse() {
    }

    public PerspectiveData getPerspectiveDataResp() {
        return perspectiveDataResp;
    }

    /**
     * Accepts null, which later callers of the getter must handle.
     */
    public void setPerspectiveDataResp(PerspectiveData perspectiveDataResp) {
        this.perspectiveDataResp = perspectiveDataResp;
    }
}
