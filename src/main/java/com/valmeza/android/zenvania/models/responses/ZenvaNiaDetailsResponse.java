/*
 * Maps a server reply made of a messageCode and a data object that wraps one project details
 * object, and unwraps that inner object for callers. getDetails needs the data object to be
 * present, or it throws NullPointerException.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;

public class ZenvaNiaDetailsResponse {

    @SerializedName("messageCode")
    private String messageCode;

    @SerializedName("data")
    private DetailsHolder data;

    public String getMessageCode() {
        return messageCode;
    }

    public ZenvaNiaProjectDetails getDetails() {
        return data.details;
    }

    private class DetailsHolder {

        @SerializedName("details")
        private ZenvaNiaProjectDetails details;

    }

}
