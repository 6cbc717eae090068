package com.valmeza.android.selnevio.model.userhierarchy;

import com.google.gson.annotations.SerializedName;

public class UserHierarchyData {

    /**
     * The fields reuse the type names HierarchyData and Meta. In expressions inside this class
     * those names refer to the fields, not the types.
     */
    @SerializedName("DATA")
    private HierarchyData HierarchyData;
    @SerializedName("META")
    private Meta Meta;

    /**
     * @return The HierarchyData
     */
    public HierarchyData getHierarchyData() {
        return HierarchyData;
    }

    /**
     * @param DATA The DATA
     */
    public void setHierarchyData(HierarchyData DATA) {
        this.HierarchyData = DATA;
    }

    /**
     * @return The Meta
     */
    public Meta getMeta() {
        return Meta;
    }

    /**
     * @param META The META
     */
    public void setMeta(Meta META) {
        this.Meta = META;
    }

}
