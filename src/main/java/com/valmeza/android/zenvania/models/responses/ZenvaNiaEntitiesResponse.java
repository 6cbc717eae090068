/*
 * Maps a reply holding a messageCode and a data object whose list of strings getEntities unwraps.
 * A reply without the data object makes getEntities throw NullPointerException.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZenvaNiaEntitiesResponse {

    @SerializedName("messageCode")
    private String messageCode;

    @SerializedName("data")
    private EntitiesData data;

    public String getMessageCode() {
        return messageCode;
    }

    public List<String> getEntities() {
        return data.entities;
    }

    private class EntitiesData {

        /**
         * Gson fills this only from the JSON key spelled exactly as in the annotation; the Java
         * field name plays no part in matching.
         */
        @SerializedName("entites")
        private List<String> entities;

    }

}
