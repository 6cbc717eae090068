/*
 * Maps a tag lookup reply: a status string and a list of tag strings read from the key response,
 * each with a plain getter and setter.
 */
package com.valmeza.android.selnevio.model.pulse.smartsearch;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class SmartSearchTagResponse {

    @SerializedName("status")
    private String status;

    /**
     * Starts as an empty list, so getResponse returns a list rather than null when the JSON leaves
     * the key out; setResponse stores whatever list it is given.
     */
    @SerializedName("response")
    private ArrayList<String> response = new ArrayList<>(0);

    public final ArrayList<String> getResponse() {
        return this.response;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setResponse(ArrayList<String> arrayList) {
        this.response = arrayList;
    }

    public final void setStatus(String str) {
        this.status = str;
    }

}
