/*
 * Gson wrapper that maps the "perspectiveData" array inside PerspectiveDataResponse to
 * PerspectiveDataItem objects. It also offers a setter so the list can be built or replaced in
 * code.
 */
package com.valmeza.android.selnevio.model.login;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PerspectiveData {

    /**
     * Has no initializer, so this stays null when the JSON lacks the key. Callers must null-check
     * it before iterating.
     */
    @SerializedName("perspectiveData")
    private ArrayList<PerspectiveDataItem> perspectiveDataItem;

    public PerspectiveData() {
    }

    public ArrayList<PerspectiveDataItem> getPerspectiveDataItem() {
        return perspectiveDataItem;
    }

    public void setPerspectiveDataItem(ArrayList<PerspectiveDataItem> perspectiveDataItem) {
        this.perspectiveDataItem = perspectiveDataItem;
    }
}
