/*
 * Holds a server reply that Gson fills from JSON: a default filter and a list of filters, on top
 * of what RSPServerResponse carries.
 */
package com.valmeza.android.selnevio.project.filter.datamodels;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.ArrayList;

public final class FilterModelResponse extends RSPServerResponse {
    @SerializedName(value = "defaultFilter")
    private FilterModel defaultFilter;
    /**
     * Null when the JSON has no "responseList" key, so callers of getResponseList must check
     * before iterating.
     */
    @SerializedName(value = "responseList")
    private ArrayList<FilterModel> responseList;
    @SerializedName("response")
    private String response;

    public void setDefaultFilter(FilterModel filtermodel){
        this.defaultFilter = filtermodel;
    }

    public ArrayList<FilterModel> getResponseList() {
        return responseList;
    }

    public void setResponseList(ArrayList<FilterModel> responseList) {
        this.responseList = responseList;
    }

    public FilterModel getDefaultFilter(){
        return this.defaultFilter;
    }
}
