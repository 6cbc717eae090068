/*
 * Gson model of lookup data: five lists of name/value pairs (statuses, types, categories, owners
 * and levels) and one IntRange read from the dateRange key. Each list is null when its key is
 * absent.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the yearly frequency definition: the value lists its pickers offer and the range
 * of its day number.
 */
public class WorkLookups implements Serializable {
    @SerializedName("statuses")
    private List<RSPNameValuePair> statuses;
    @SerializedName("types")
    private List<RSPNameValuePair> types;
    @SerializedName("categories")
    private List<RSPNameValuePair> categories;
    /**
     * The range object is null when its key is absent; when it is present but lacks start or end,
     * those int fields read as 0.
     */
    @SerializedName("dateRange")
    private IntRange dateRange;
    @SerializedName("owners")
    private List<RSPNameValuePair> owners;
    @SerializedName("levels")
    private List<RSPNameValuePair> levels;

    public List<RSPNameValuePair> getStatuses() {
        return statuses;
    }

    public List<RSPNameValuePair> getTypes() {
        return types;
    }

    public List<RSPNameValuePair> getCategories() {
        return categories;
    }

    public IntRange getDateRange() {
        return dateRange;
    }

    public List<RSPNameValuePair> getOwners() {
        return owners;
    }

    public List<RSPNameValuePair> getLevels() {
        return levels;
    }
}
