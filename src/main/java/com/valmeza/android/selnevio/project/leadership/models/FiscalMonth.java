/*
 * Wraps a response with a META block and a DATA array of fiscal period entries, and exposes only
 * that array.
 */
package com.valmeza.android.selnevio.project.leadership.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.model.userhierarchy.Meta;

import java.io.Serializable;
import java.util.ArrayList;

public class FiscalMonth implements Serializable {
    @SerializedName("META")
    private Meta meta;
    /**
     * Stays null when the JSON has no DATA key; the getter returns this live list.
     */
    @SerializedName("DATA")
    private ArrayList<FiscalMonthData> fiscalMonthsList;

    public ArrayList<FiscalMonthData> getFiscalMonthsList() {
        return fiscalMonthsList;
    }
}
