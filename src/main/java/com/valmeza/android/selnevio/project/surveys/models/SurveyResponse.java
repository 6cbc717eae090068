/*
 * Server reply whose response key carries a SurveyData payload, added to the fields inherited from
 * RSPServerResponse. The payload is null when the reply omits it.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class SurveyResponse extends RSPServerResponse {

    @SerializedName("response")
    private SurveyData response;

    public SurveyData getResponse() {
        return this.response;
    }

    public void setResponse(SurveyData surveyData) {
        this.response = surveyData;
    }
}
