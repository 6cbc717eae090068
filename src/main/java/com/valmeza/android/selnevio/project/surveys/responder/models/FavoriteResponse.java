/*
 * Server reply model that adds to RSPServerResponse one string field, filled from the JSON key
 * "response".
 */
package com.valmeza.android.selnevio.project.surveys.responder.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class FavoriteResponse extends RSPServerResponse {

    @SerializedName("response")
    private String response;

    public String getResponse() {
        return response;
    }
}
