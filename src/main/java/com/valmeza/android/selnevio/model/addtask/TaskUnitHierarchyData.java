/*
 * Serializable Gson holder for one org level plus a list of org levels.
 */
package com.valmeza.android.selnevio.model.addtask;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.data.entities.RSPOrgLevel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskUnitHierarchyData implements Serializable {
    @SerializedName("mUnitHierarchyData")
    private RSPOrgLevel mUnitHierarchyData;

    /**
     * Bound to the JSON key "maxOrgLevel" although the field holds a list; it starts as an empty
     * list until Gson or the setter replaces it.
     */
    @SerializedName("maxOrgLevel")
    private List<RSPOrgLevel> mRSPOrgLevelList = new ArrayList<RSPOrgLevel>();

    public List<RSPOrgLevel> getmRSPOrgLevelList() {
        return mRSPOrgLevelList;
    }

    public void setmRSPOrgLevelList(List<RSPOrgLevel> mRSPOrgLevelList) {
        this.mRSPOrgLevelList = mRSPOrgLevelList;
    }

    public RSPOrgLevel getmUnitHierarchyData() {
        return mUnitHierarchyData;
    }

    public void setmUnitHierarchyData(RSPOrgLevel mUnitHierarchyData) {
        this.mUnitHierarchyData = mUnitHierarchyData;
    }
}
