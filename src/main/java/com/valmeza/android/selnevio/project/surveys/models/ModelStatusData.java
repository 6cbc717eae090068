/*
 * Holds the two status lists that Gson reads from the JSON keys "C" and "R", the letters the
 * category helpers in ModelStatus return.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.ArrayList;

public class ModelStatusData extends RSPServerResponse {

    /**
     * Package-private fields with getters only; a list is null, not empty, when its key is
     * missing.
     */
    @SerializedName("C")
    ArrayList<ModelStatus> statusC;
    @SerializedName("R")
    ArrayList<ModelStatus> statusR;

    public ArrayList<ModelStatus> getStatusC() {
        return this.statusC;
    }

    public ArrayList<ModelStatus> getStatusR() {
        return this.statusR;
    }
}
