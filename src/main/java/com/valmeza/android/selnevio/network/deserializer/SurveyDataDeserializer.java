/*
 * Builds a SurveyData from a survey payload, taking its model list from the first present of
 * modelList, walkList or walkTransferList, together with fetch time, reference data and comments.
 * deserialize URL-decodes the raw JSON text before parsing, while parseSurveyData is also called
 * directly by SurveyResponseDeserializer on an object it has already parsed. Forms and walks end
 * up in one list of their shared SurveyModel type.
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
import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;
import com.valmeza.android.selnevio.project.surveys.models.SurveyData;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SurveyDataDeserializer implements JsonDeserializer<SurveyData> {
    /**
     * Throws on malformed members so each caller decides how to handle failure; absent keys simply
     * leave the matching field unset.
     */
    public SurveyData parseSurveyData(JSONObject jsonObject) throws Exception {
        List<FormModel> formModelList = null;
        List<WalkModel> walkModelList = null;
        List<WalkModel> walkTransferList = null;
        SurveyData surveyData = new SurveyData();
        Gson gson = SelneVioUtils.createGson();

        if (jsonObject.has("lastFetchTime")) {
            surveyData.setLastFetchTime(SelneVioUtils.parseLongOrNegativeOne(jsonObject.getString("lastFetchTime")));
        }

        if (jsonObject.has("referenceData")) {
            surveyData.setReferenceData(jsonObject.getString("referenceData"));
        }

        List<RSPComment> commentDataList = null;
        if (jsonObject.has("commentDataList")) {
            // Each list is read as text with getString and then parsed by Gson into the typed
            // list.
            commentDataList = gson.fromJson(jsonObject.getString("commentDataList"), new TypeToken<List<RSPComment>>() {
            }.getType());
        }
        // Only the first present key among modelList, walkList and walkTransferList is parsed;
        // with both modelList and walkList present, the walks are ignored.
        if (jsonObject.has("modelList")) {
            formModelList = gson.fromJson(jsonObject.getString("modelList"), new TypeToken<ArrayList<FormModel>>() {
            }.getType());
        } else if (jsonObject.has("walkList")) {
            walkModelList = gson.fromJson(jsonObject.getString("walkList"), new TypeToken<ArrayList<WalkModel>>() {
            }.getType());
        } else if (jsonObject.has("walkTransferList")) {
            walkTransferList = gson.fromJson(jsonObject.getString("walkTransferList"), new TypeToken<ArrayList<WalkModel>>() {
            }.getType());
        }

        // If the chosen key produced a null list, the other keys were never parsed, so the model
        // list ends up null instead of falling back to them.
        if (formModelList != null) {
            surveyData.setModelList(new ArrayList<SurveyModel>(formModelList));
        } else if (walkModelList != null) {
            surveyData.setModelList(new ArrayList<SurveyModel>(walkModelList));
        } else if (walkTransferList != null) {
            surveyData.setModelList(new ArrayList<SurveyModel>(walkTransferList));
        } else {
            surveyData.setModelList(null);
        }

        surveyData.setCommentDataList(commentDataList);
        return surveyData;
    }

    @Override
    public SurveyData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // URL-decoding the whole JSON text turns each '+' into a space and each %xx escape
            // into its character; a malformed escape throws and ends in a logged null.
            return parseSurveyData(new JSONObject(URLDecoder.decode(json.toString(), "UTF-8")));
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException("SurveyDataDeserializer", ex);
            return null;
        }
    }
}
