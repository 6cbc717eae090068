/*
 * Wraps a survey reply in a SurveyResponse. An OK status hands the response text, parsed again as
 * JSON, to SurveyDataDeserializer.parseSurveyData, and any other status stores that text as the
 * status message.
 */
package com.valmeza.android.selnevio.network.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valmeza.android.selnevio.project.surveys.models.SurveyResponse;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class SurveyResponseDeserializer implements JsonDeserializer<SurveyResponse> {
    public SurveyResponse parseSurveyResponse(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            SurveyResponse response = new SurveyResponse();
            // The status itself is not copied onto the SurveyResponse, and no URL decoding happens
            // here, unlike SurveyDataDeserializer.deserialize.
            if ("ok".equalsIgnoreCase(jsonObject.getString("status"))) {
                // response is read as text and parsed as a separate JSONObject before its members
                // are read.
                response.setResponse(new SurveyDataDeserializer().parseSurveyData(new JSONObject(jsonObject.getString("response"))));
            } else {
                response.setStatusMessage(jsonObject.getString("response"));
            }
            return response;
        } catch (Exception ex) {
            // Any failure, including a missing status or response or an error thrown by
            // parseSurveyData, is logged and gives null.
            RflxLoggerUtil.INSTANCE.logException("SurveyResponseDeseriali", ex);
            return null;
        }
    }

    @Override
    public SurveyResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseSurveyResponse(json.toString());
    }
}
