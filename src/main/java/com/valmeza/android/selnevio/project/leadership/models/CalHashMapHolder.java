/*
 * Holds a JSON map under key calHashMap whose string keys each lead to an inner string-to-string
 * map, with insertion order kept at both levels.
 */
package com.valmeza.android.selnevio.project.leadership.models;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;

public class CalHashMapHolder {

    @SerializedName(value = "calHashMap")
    final private LinkedHashMap<String, LinkedHashMap<String, String>> calHashMap = new LinkedHashMap<>(0);

    /**
     * Returns the live map rather than a copy, so entries a caller adds or removes change this
     * holder's state.
     */
    public LinkedHashMap<String, LinkedHashMap<String, String>> getCalHashMap() {
        return calHashMap;
    }


}
