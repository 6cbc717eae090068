/*
 * Maps a JSON response whose storeDetails key holds a list of PDAStoreDetails and exposes that
 * list through the getter. The list is null when the key is absent from the JSON.
 */
package com.valmeza.android.selnevio.project.smartserach.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.data.entities.PDAStoreDetails;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreUnitData implements Serializable {

    @SerializedName("storeDetails")
    private ArrayList<PDAStoreDetails> storeDetails;

    public ArrayList<PDAStoreDetails> getStoreDetails() {
        return storeDetails;
    }
}
