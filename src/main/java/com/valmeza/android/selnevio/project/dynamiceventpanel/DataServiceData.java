/*
 * Holds a data-service reply whose serviceResponse is itself a JSON string. That string is parsed
 * on first request into a list of KeyValuePair and cached.
 */
package com.valmeza.android.selnevio.project.dynamiceventpanel;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DataServiceData {

    /**
     * Cache of the parsed list, filled lazily by getDataServiceData or set directly by
     * setDataServiceData.
     */
    private ArrayList<KeyValuePair> mDataServiceData;

    @SerializedName("serviceResponse")
    private String serviceResponse;

    public ArrayList<KeyValuePair> getDataServiceData() {
        // Parses only when nothing is cached and the text is non-empty and does not start with
        // "ER"; otherwise it returns the cache, which may be null. Malformed JSON is not caught,
        // so the Gson exception propagates from here.
        if (mDataServiceData == null && !TextUtils.isEmpty(serviceResponse) &&
                !serviceResponse.startsWith("ER")) {
            Type listType = new TypeToken<ArrayList<KeyValuePair>>() {}.getType();
            mDataServiceData = new Gson().fromJson(serviceResponse, listType);
        }
        return mDataServiceData;
    }

    public String getServiceResponse() {
        return serviceResponse;
    }

    public void setDataServiceData(ArrayList<KeyValuePair> dataServiceData) {
        this.mDataServiceData = dataServiceData;
    }

}
