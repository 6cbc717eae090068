package com.valmeza.android.selnevio.project.zenvania.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the weekly frequency definition: the week days to pick from and the range of the
 * number of weeks.
 */
public class WorkTaskDetails implements Serializable {
    @SerializedName("pairs")
    private List<RSPNameValuePair> pairs;
    @SerializedName("range")
    private IntRange range;

    public List<RSPNameValuePair> getPairs() {
        return pairs;
    }

    public IntRange getRange() {
        return range;
    }
}
