/*
 * Maps a survey model reply to a FormModel or a WalkModel depending on which key it carries: the
 * value under modelName, or failing that walkName, is itself parsed as the model's JSON. A reply
 * with neither key yields an empty base SurveyModel, and a parsing error is logged and yields
 * null.
 */
package com.valmeza.android.selnevio.network.deserializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.data.entities.WalkModel;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class SurveyModelDeserializer implements JsonDeserializer<SurveyModel> {
    private SurveyModel parseSurveyModel(JSONObject jsonObject) throws Exception {
        SurveyModel surveyModel = new SurveyModel();
        Gson gson = SelneVioUtils.createGson();
        if (jsonObject.has("modelName")) {
            // modelName wins when both keys are present, and its text must itself be JSON
            // describing a FormModel.
            surveyModel = gson.fromJson(jsonObject.getString("modelName"), new TypeToken<FormModel>() {
            }.getType());
        } else if (jsonObject.has("walkName")) {
            surveyModel = gson.fromJson(jsonObject.getString("walkName"), new TypeToken<WalkModel>() {
            }.getType());
        }
        // When neither key exists, this is the default object created at the start of the method.
        return surveyModel;
    }

    @Override
    public SurveyModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            return parseSurveyModel(new JSONObject(json.toString()));
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException("SurveyModelDeserializer", ex);
            return null;
        }
    }
}
