/*
 * Maps a reply whose data object wraps a list of execution rows. getExecutions unwraps that list;
 * it throws NullPointerException when data is missing and returns null when the executions key is
 * absent.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZenvaNiaUnitDetailsResponse {

    @SerializedName("messageCode")
    private String messageCode;

    @SerializedName("data")
    private ExecutionsHolder data;

    public String getMessageCode() {
        return messageCode;
    }

    public List<ZenvaNiaUnitDetailsData> getExecutions() {
        return data.executions;
    }

    private class ExecutionsHolder {

        @SerializedName("executions")
        private List<ZenvaNiaUnitDetailsData> executions;

    }

}
