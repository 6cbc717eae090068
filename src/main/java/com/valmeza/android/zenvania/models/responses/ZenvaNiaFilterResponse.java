/*
 * Maps a reply with a message, a messageCode and a data object that wraps the filter data.
 * getFilterData reaches through that wrapper and throws NullPointerException when the reply has no
 * data object.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;

public class ZenvaNiaFilterResponse {

    public String getMessage() {
        return message;
    }

    @SerializedName("message")
    private String message;

    public String getMessageCode() {
        return messageCode;
    }

    @SerializedName("messageCode")
    private String messageCode;

    @SerializedName("data")
    private FilterDataHolder data;

    private class FilterDataHolder {

        @SerializedName("filterData")
        private ZenvaNiaFilterData filterData;

    }

    public ZenvaNiaFilterData getFilterData() {
        return data.filterData;
    }

}
