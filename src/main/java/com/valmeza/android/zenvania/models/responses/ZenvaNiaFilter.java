/*
 * Describes one saved or system filter as parsed by Gson, with its identity, owner, scope, value
 * and update time. Most fields are fixed after parsing. Only selected and defFilter have setters,
 * so those two carry the choices made on the client.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZenvaNiaFilter implements Serializable {

    @SerializedName("defFilter")
    private boolean defFilter;
    @SerializedName("filterId")
    private int filterId;
    /**
     * Initialised to 0, the same as the int default. A payload without filterSectionType and an
     * instance from the no-arg constructor therefore both report 0.
     */
    @SerializedName("filterSectionType")
    private int filterSectionType = 0;
    @SerializedName("filterName")
    private String filterName;
    @SerializedName("filterSectionName")
    private String filterSectionName;
    @SerializedName("filterValue")
    private String filterValue;
    /**
     * Because the class is Serializable, ZenvaNiaFilterValueMap must be serializable too.
     * Otherwise, writing a filter whose map is non-null throws NotSerializableException.
     */
    @SerializedName("filterValueMap")
    private ZenvaNiaFilterValueMap zenvaNiaFilterValueMap;
    /**
     * The numeric and string forms of the update time both come from the payload. Nothing here
     * keeps them in step.
     */
    @SerializedName("lastUpdateTime")
    private long lastUpdateTime;
    @SerializedName("lastUpdateTimeStr")
    private String lastUpdateTimeStr;
    @SerializedName("orgLvl")
    private int orgLvl;
    @SerializedName("ownerId")
    private int ownerId;
    @SerializedName("pageId")
    private String pageId;
    @SerializedName("selected")
    private boolean selected;
    @SerializedName("systemFilter")
    private boolean systemFilter;
    @SerializedName("unitId")
    private String unitId;
    @SerializedName("userFld1")
    private String userFld1;
    @SerializedName("userFld2")
    private String userFld2;
    @SerializedName("userFld3")
    private String userFld3;
    @SerializedName("userId")
    private String userId;
    @SerializedName("clientId")
    private String clientId;

    //Constructor
    public ZenvaNiaFilter() {
    }

    /**
     * Builds an entry that carries only a section name and type. Every other field stays at its
     * default: null strings, 0 numbers and false flags. The explicit no-arg constructor above lets
     * Gson create instances through it and run the field initialisers.
     */
    public ZenvaNiaFilter(String filterSectionName, int filterSectionType) {
        this.filterSectionName = filterSectionName;
        this.filterSectionType = filterSectionType;
    }

    //Getters


    public String getClientId() {
        return this.clientId;
    }

    public int getFilterId() {
        return this.filterId;
    }

    public String getFilterName() {
        return this.filterName;
    }

    public String getFilterSectionName() {
        return this.filterSectionName;
    }

    public int getFilterSectionType() {
        return this.filterSectionType;
    }

    public String getFilterValue() {
        return this.filterValue;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public String getLastUpdateTimeStr() {
        return this.lastUpdateTimeStr;
    }

    public int getOrgLvl() {
        return this.orgLvl;
    }

    public int getOwnerId() {
        return this.ownerId;
    }

    public String getPageId() {
        return this.pageId;
    }

    public ZenvaNiaFilterValueMap getZenvaNiaFilterValueMap() {
        return this.zenvaNiaFilterValueMap;
    }

    public String getUnitId() {
        return this.unitId;
    }

    public String getUserFld1() {
        return this.userFld1;
    }

    public String getUserFld2() {
        return this.userFld2;
    }

    public String getUserFld3() {
        return this.userFld3;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isDefFilter() {
        return this.defFilter;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isSystemFilter() {
        return this.systemFilter;
    }

    //Setters

    public void setSelected(boolean selected) {
        // Changes only this in-memory object. Nothing in this class writes it back anywhere.
        this.selected = selected;
    }

    public void setDefFilter(boolean defFilter) {
        this.defFilter = defFilter;
    }
}
