/*
 * Gson mapping of the body of a switch-unit reply. It holds the list of SwitchableUnit entries
 * plus a display type, a filter, a page size and a total count, all kept as the strings received.
 * The getters and setters pass values straight through with no parsing or checks.
 */
package com.valmeza.android.selnevio.model.userhierarchy;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SwitchUnitData {



    @SerializedName("displayType")
    private String displayType;


    @SerializedName("filteredUnits")
    private String filteredUnits;

    /**
     * Numeric-looking values such as the page size and the total stay strings, so callers must
     * parse them and handle null or non-numeric text themselves.
     */
    @SerializedName("pageSize")
    private String pageSize;


    /**
     * This list has no initialiser, so it is null when the key is absent.
     */
    @SerializedName("switchableUnits")
    private ArrayList<SwitchableUnit> switchableUnits;



    @SerializedName("totalSwitchUnits")
    private String totalSwitchUnits;



    public String getDisplayType() {
        return displayType;
    }

    public String getFilteredUnits() {
        return filteredUnits;
    }

    public String getPageSize() {
        return pageSize;
    }

    public ArrayList<SwitchableUnit> getSwitchableUnits() {
        return switchableUnits;
    }

    public String getTotalSwitchUnits() {
        return totalSwitchUnits;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void setFilteredUnits(String filteredUnits) {
        this.filteredUnits = filteredUnits;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setSwitchableUnits(ArrayList<SwitchableUnit> switchableUnits) {
        this.switchableUnits = switchableUnits;
    }

    public void setTotalSwitchUnits(String totalSwitchUnits) {
        this.totalSwitchUnits = totalSwitchUnits;
    }

}
