/*
 * Gson target for a payload with a META object and a DATA array of units. Only the unit list is
 * exposed, and it is null when DATA is absent.
 */
package com.valmeza.android.selnevio.project.filter.model;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.model.userhierarchy.Meta;

import java.io.Serializable;
import java.util.ArrayList;

public class UnitLevelData implements Serializable {
    @SerializedName(value = "META")
    private Meta meta;
    @SerializedName(value = "DATA")
    private ArrayList<UnitData> unitDataArrayList;

    public ArrayList<UnitData> getUnitDataArrayList() {
        return unitDataArrayList;
    }
}
