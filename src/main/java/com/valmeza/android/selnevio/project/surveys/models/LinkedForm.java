/*
 * Server response whose response object Gson reads into a LinkedFormResponse, next to the
 * RSPServerResponse fields.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class LinkedForm extends RSPServerResponse {

    /**
     * The JSON key is response, not linkedFormResponse.
     */
    @SerializedName("response")
    private LinkedFormResponse linkedFormResponse;

    public LinkedFormResponse getLinkedFormResponse() {
        return linkedFormResponse;
    }

    public void setLinkedFormResponse(LinkedFormResponse linkedFormResponse) {
        this.linkedFormResponse = linkedFormResponse;
    }
}
