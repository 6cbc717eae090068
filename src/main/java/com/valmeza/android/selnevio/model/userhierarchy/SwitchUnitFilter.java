/*
 * Shared holder for the unit chosen as the switch-unit filter. getInstance creates one instance on
 * first use, and appliedFilter stores the unit id, name and org data and raises the applied flag.
 * clearFilter swaps in a fresh, empty instance, so a reference obtained earlier still shows the
 * old values.
 */
package com.valmeza.android.selnevio.model.userhierarchy;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl;

public class SwitchUnitFilter {

    private static SwitchUnitFilter switchUnitFilter;

    boolean isFilterApplied = false;

    @SerializedName("unitId")
    String unitId;

    @SerializedName("unitName")
    String unitName;

    @SerializedName("orgData")
    OrgExclLvl.OrgData orgData;

    public static SwitchUnitFilter getInstance()
    {
        if (switchUnitFilter == null)
            switchUnitFilter = new SwitchUnitFilter();

        return switchUnitFilter;
    }

    public void appliedFilter(String unitId, String unitName, OrgExclLvl.OrgData orgData)
    {
        this.unitId = unitId;
        this.unitName = unitName;
        this.orgData = orgData;
        // The applied flag is raised here or through setFilterApplied; the individual field
        // setters leave it unchanged.
        isFilterApplied = true;
    }

    public void clearFilter()
    {
        // Replaces the shared instance instead of resetting this one, so the next getInstance call
        // returns null values with the flag false.
        switchUnitFilter = new SwitchUnitFilter();
    }

    public OrgExclLvl.OrgData getOrgData() {
        return orgData;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isFilterApplied() {
        return isFilterApplied;
    }

    public void setFilterApplied(boolean filterApplied) {
        isFilterApplied = filterApplied;
    }

    public void setOrgData(OrgExclLvl.OrgData orgData) {
        this.orgData = orgData;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
