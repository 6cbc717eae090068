/*
 * Gson fills the list from the reply's searchData array.
 */
package com.valmeza.android.selnevio.model.pulse.smartsearch;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.project.smartserach.models.SearchData;

import java.util.ArrayList;

/** The "response" of a smart search: its result list under "searchData". */
public class SmartSearchData {

    @SerializedName("searchData")
    private ArrayList<SearchData> searchDataList;

    /**
     * Null when the reply has no searchData key, since Gson leaves a missing field unset.
     */
    public ArrayList<SearchData> getSearchDataList() {
        return searchDataList;
    }

    public void setSearchDataList(ArrayList<SearchData> searchDataList) {
        this.searchDataList = searchDataList;
    }
}
