/*
 * Read-only Gson model of a unit with its ids, org level and category, parent unit, and department
 * and profile id lists. It has no setters, so values come only from deserialisation.
 */
package com.valmeza.android.selnevio.model.userhierarchy;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.ArrayList;

public class UserUnit {

    @SerializedName("deptIds")
    private ArrayList<String> deptIds;

    @SerializedName("orgCategory")
    private String orgCategory;

    @SerializedName("orgLevel")
    private String orgLevel;

    @SerializedName("parentUnitId")
    private String parentUnitId;

    @SerializedName("profileIds")
    private ArrayList<String> profileIds;

    @SerializedName("unitId")
    private String unitId;

    @SerializedName("unitName")
    private String unitName;

    public ArrayList<String> getDeptIds() {
        return deptIds;
    }

    public String getOrgCategory() {
        return orgCategory;
    }

    public String getOrgLevel() {
        return orgLevel;
    }

    public String getParentUnitId() {
        return parentUnitId;
    }

    public ArrayList<String> getProfileIds() {
        return profileIds;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        // Unlike SwitchableUnit.getUnitName, this does no URL decoding and catches nothing: the
        // name goes through SelneVioUtils.stripHtml on every call, and any exception it throws
        // reaches the caller.
        return SelneVioUtils.stripHtml(unitName);
    }
}
