/*
 * Describes a calendar source by display name and id, and reads the current one from GlobalData
 * key "43". Factory methods build instances, and createForName takes its id from stored settings.
 * isDefaultSource classifies the current id against two configured ids. Equality and hashing use
 * the id only, so two models with different names but the same non-empty id are equal.
 */
package com.valmeza.android.selnevio.project.filter.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.storage.GlobalData;

import java.io.Serializable;

public class CalenderSourceModel implements Serializable {
    @SerializedName(value = "sourceName")
    private String sourceName;
    @SerializedName(value = "sourceId")
    private String sourceId;

    /**
     * Gives Gson a no-argument constructor to build an instance before it fills the fields.
     */
    private CalenderSourceModel() {

    }

    private CalenderSourceModel(String sourceName, String sourceId) {
        this.sourceName = sourceName;
        this.sourceId = sourceId;
    }

    @NonNull
    public static CalenderSourceModel createForName(String name){
        String sourceID = "";
        // The id starts as the PERM_STORE_PROJECTS string. It is then replaced by the GlobalData
        // value stored under that same string as key, which falls back to the string itself when
        // nothing is stored.
        sourceID = RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_PROJECTS);
        if (GlobalData.getInstance() != null) {
            sourceID = GlobalData.getInstance().getString(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_PROJECTS),
                    RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_PROJECTS));
        }
        return new CalenderSourceModel(name, sourceID);
    }

    @NonNull
    public static CalenderSourceModel create(String sourceName, String sourceId) {
        return new CalenderSourceModel(sourceName, sourceId);
    }

    public static CalenderSourceModel getCurrent() {
        Object stored = GlobalData.getInstance().get("43", new TypeToken<CalenderSourceModel>() {
        }.getType());
        // Anything other than a stored CalenderSourceModel, including no entry at all, yields a
        // model with empty name and id.
        return (stored instanceof CalenderSourceModel) ? (CalenderSourceModel) stored : new CalenderSourceModel("", "");
    }

    public static boolean isDefaultSource() {
        try {
            String sourceId = CalenderSourceModel.getCurrent().getSourceId();
            // Returns true only when the current id matches neither configured id: a walk-calendar
            // id gives 2, a projects id gives 1, and both return false. Any exception also returns
            // false.
            int defaultSource = 0;
            if (RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_WALK_CAL).equals(sourceId)) {
                defaultSource = 2;
            } else if (RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_PROJECTS).equals(sourceId)) {
                defaultSource = 1;
            }
            return defaultSource == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        CalenderSourceModel that = (CalenderSourceModel) obj;

        // An empty or null id on this side never equals another object, so two distinct models
        // with blank ids are unequal.
        return TextUtils.isEmpty(getSourceId()) ? false : getSourceId().equals(that.getSourceId());
    }

    @Override
    public int hashCode() {
        return getSourceId() != null ? getSourceId().hashCode() : 0;
    }

    @Override
    public String toString() {
        return getSourceName();
    }
}
