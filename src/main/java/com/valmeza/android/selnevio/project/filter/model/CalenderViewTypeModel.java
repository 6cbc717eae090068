/*
 * Pairs a view-type name with an int id. Constructing one also seeds GlobalData key "149" with a
 * code derived from the stored calendar source. getViewTypeCode then maps that stored code to 0, 1
 * or -1.
 */
package com.valmeza.android.selnevio.project.filter.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.storage.GlobalData;

import java.io.Serializable;

public class CalenderViewTypeModel implements Serializable {
    @SerializedName(value = "viewTypeName")
    private String viewTypeName;
    @SerializedName(value = "viewTypeId")
    private int viewTypeId;

    private CalenderViewTypeModel(String viewTypeName, int viewTypeId) {
        this.viewTypeName = viewTypeName;
        this.viewTypeId = viewTypeId;
        // Seeds only once: when "149" already exists, later constructions leave it alone, and if
        // no source model is stored under "43", nothing is written.
        if (!GlobalData.getInstance().containsKey("149")) {
            Object stored = GlobalData.getInstance().get("43", new TypeToken<CalenderSourceModel>() {
            }.getType());
            if (stored instanceof CalenderSourceModel)
                GlobalData.getInstance().setInt("149", SelneVioUtils.getPreferredRequestCode(((CalenderSourceModel) stored).getSourceId()));
        }
    }

    @NonNull
    public static CalenderViewTypeModel create(String viewTypeName, int viewTypeId) {
        return new CalenderViewTypeModel(viewTypeName, viewTypeId);
    }

    public static int getViewTypeCode() {
        // For a stored 3333 the first test fails and the second gives 1; any value other than 2222
        // or 3333 gives -1.
        return 2222 == GlobalData.getInstance().getInt("149") ? 0 : 3333 == GlobalData.getInstance().getInt("149") ? 1 : -1;
    }

    public int getViewTypeId() {
        return viewTypeId;
    }

    public String getViewTypeName() {
        return viewTypeName;
    }

    @Override
    public String toString() {
        return getViewTypeName();
    }
}
