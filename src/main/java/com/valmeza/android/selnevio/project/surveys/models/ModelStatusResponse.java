/*
 * Server response whose response object Gson reads into ModelStatusData, next to the
 * RSPServerResponse fields.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class ModelStatusResponse extends RSPServerResponse {

    /**
     * The JSON key is response; no setter exists.
     */
    @SerializedName("response")
    ModelStatusData modelStatusData;

    public ModelStatusData getModelStatusData() {
        return this.modelStatusData;
    }
}
