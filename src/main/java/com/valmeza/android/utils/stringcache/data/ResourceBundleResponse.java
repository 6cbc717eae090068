/*
 * Holds a server reply that Gson fills from JSON, pairing a string-to-string map with a single
 * string, on top of the RSPServerResponse base type.
 */
package com.valmeza.android.utils.stringcache.data;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.HashMap;

public class ResourceBundleResponse extends RSPServerResponse {
    /**
     * Gson fills this map from the JSON key "response"; if that key is missing, the field and its
     * getter stay null.
     */
    @SerializedName("response")
    private HashMap<String, String> resourceBundleMap;
    @SerializedName("stringResp")
    private String stringResp;

    public HashMap<String, String> getResourceBundleMap() {
        return resourceBundleMap;
    }

    public String getStringResp() { return stringResp; }

    public void setResourceBundleMap(HashMap<String, String> resourceBundleMap) {
        this.resourceBundleMap = resourceBundleMap;
    }

    public void setStringResp(String stringResp) { this.stringResp = stringResp; }
}
