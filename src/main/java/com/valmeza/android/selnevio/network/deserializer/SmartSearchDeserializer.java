/*
 * Parses a smart search reply into a SmartSearchModel, reading the searchData array under response
 * into SearchData items and a searchReference from the top level. Parsed items are also handed to
 * the unit DAO from DataFactory through insertAll before the model is returned, so deserializing
 * writes data whenever items are found.
 */
package com.valmeza.android.selnevio.network.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.model.pulse.smartsearch.SmartSearchData;
import com.valmeza.android.selnevio.model.pulse.smartsearch.SmartSearchModel;
import com.valmeza.android.selnevio.project.smartserach.models.SearchData;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class SmartSearchDeserializer implements JsonDeserializer<SmartSearchModel> {
    /**
     * Never throws: any failure is printed and the model is returned holding whatever was set
     * before the failure.
     */
    public SmartSearchModel parseSearchModel(JSONObject jsonObject) {
        SmartSearchModel pulseSearchModel = new SmartSearchModel();
        try {
            SmartSearchData searchData = new SmartSearchData();
            JSONObject jsonResponse = jsonObject.getJSONObject("response");
            // searchData is read before searchReference, so a reply lacking response or searchData
            // returns a model with neither field set.
            String searchDataString = jsonResponse.getJSONArray("searchData").toString();

            if (jsonObject.has("searchReference")) {
                pulseSearchModel.setSearchReference(jsonObject.getString("searchReference"));
            }

            ArrayList<SearchData> searchDataList = SelneVioUtils.createGson().fromJson(searchDataString, new TypeToken<ArrayList<SearchData>>() {
            }.getType());
            // When isListEmpty reports no items the insert is skipped, but the list is still
            // placed on the model.
            if (!SelneVioUtils.isListEmpty(searchDataList)) {
                DataFactory.getInstance().getUnitDao().insertAll(searchDataList);
            }
            searchData.setSearchDataList(searchDataList);
            pulseSearchModel.setSmartSearchData(searchData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pulseSearchModel;
    }

    @Override
    public SmartSearchModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // parseSearchModel catches its own errors, so only a failure to build the JSONObject
            // reaches this catch, which logs and returns null.
            return parseSearchModel(new JSONObject(json.toString()));
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException("SearchDataDeserializer", ex);
            return null;
        }
    }
}
