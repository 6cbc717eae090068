/*
 * Represents one saved filter with its owner and scope ids, name, type, stored value string,
 * timestamps, default and system flags, three user fields, a list of values and deleted and
 * selected flags. Gson maps each field by its JSON key, and a few setters let code mark the filter
 * deleted or selected.
 */
package com.valmeza.android.selnevio.project.leadership.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LscSavedFilterModel implements Serializable {

    @SerializedName("clientId")
    private String clientId;

    @SerializedName("filterId")
    private String filterId;

    @SerializedName("pageId")
    private String pageId;

    @SerializedName("filterName")
    private String filterName;

    /**
     * Because the class has a no-arg constructor, Gson runs this initializer, so JSON without a
     * type key leaves type at 1.
     */
    @SerializedName("type")
    private int type =1;

    @SerializedName("filterValue")
    private String filterValue;

    @SerializedName("userId")
    private String userId;

    @SerializedName("lastUpdateTime")
    private String lastUpdateTime;

    @SerializedName("unitId")
    private String unitId;

    @SerializedName("orgLvl")
    private String orgLvl;

    @SerializedName("lastUpdateTimeStr")
    private String lastUpdateTimeStr;

    @SerializedName("defFilter")
    private boolean defFilter;

    @SerializedName("systemFilter")
    private boolean systemFilter;

    @SerializedName("userFld1")
    private String userFld1;

    @SerializedName("userFld2")
    private String userFld2;

    @SerializedName("userFld3")
    private String userFld3;

    @SerializedName("filterValueMap")
    private ArrayList<String> filterValueMap;

    @SerializedName("ownerId")
    private String ownerId;

    /**
     * The JSON key is isDeleted, while the accessors are isDeleted() and setDeleted().
     */
    @SerializedName("isDeleted")
    private boolean isDeleted;

    @SerializedName("selected")
    private boolean selected;

    /**
     * Gson uses this constructor, which keeps the field initializers such as type = 1.
     */
    public LscSavedFilterModel() {
    }

    /**
     * Fills only name and type; for example ("All", 2) gives type 2, filterId null and every
     * boolean false.
     */
    public LscSavedFilterModel(String filterName, int type) {
        this.filterName = filterName;
        this.type = type;
    }

    public String getFilterId() {
        return filterId;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<String> getFilterValueMap() {
        return filterValueMap;
    }

    public int getType() {
        return type;
    }

    public boolean isDefFilter() {
        return defFilter;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isSystemFilter() {
        return systemFilter;
    }
}
