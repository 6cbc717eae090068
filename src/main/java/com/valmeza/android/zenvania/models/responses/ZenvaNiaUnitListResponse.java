/*
 * Maps a reply whose data object wraps a list of ZenvaNiaUnitData. getList throws
 * NullPointerException when data is missing and returns null when the list key is absent.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZenvaNiaUnitListResponse {

    @SerializedName("messageCode")
    private String messageCode;

    @SerializedName("data")
    private ListHolder data;

    public String getMessageCode() {
        return messageCode;
    }

    public List<ZenvaNiaUnitData> getList() {
        return data.list;
    }

    private class ListHolder {

        @SerializedName("list")
        private List<ZenvaNiaUnitData> list;

    }

}
