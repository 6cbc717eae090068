/*
 * Holds filter options parsed by Gson: flags for optional filters; lists of priorities, tags,
 * types, status categories and actions; and the saved and system filter lists. Getters return the
 * parsed lists as they are, so null means the key was absent from the payload.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.selnevio.model.addtask.RSPPriority;

import java.io.Serializable;
import java.util.List;

public class ZenvaNiaFilterData implements Serializable {

    @SerializedName("showCreatorFilter")
    private boolean showCreatorFilter;
    @SerializedName("showMyUnitFilter")
    private boolean showMyUnitFilter;
    @SerializedName("priorityListModel")
    private List<RSPPriority> priorityListModel;
    /**
     * Gson also accepts the key CUSTOM here. If a payload carries both savedFilters and CUSTOM,
     * the one that appears later wins.
     */
    @SerializedName(value = "savedFilters", alternate = {"CUSTOM"})
    private List<ZenvaNiaFilter> savedFilters;
    @SerializedName("tagListModel")
    private List<RSPPriority> tagListModel;
    /**
     * The JSON key is matched exactly as written. The Java name can change, but this string must
     * stay as it is.
     */
    @SerializedName("filterCategoryStatusListtMap")
    private ZenvaNiaFilterCategoryStatusListMap zenvaNiaFilterCategoryStatusListMap;
    @SerializedName("zenvaNiaTypeList")
    private List<RSPNameValuePair> zenvaNiaTypeList;
    @SerializedName("strWorkStatusCatModel")
    private List<RSPPriority> strWorkStatusCatModel;
    /**
     * SYS is the alternate key for systemFilters, with the same rule as savedFilters: the later
     * key wins.
     */
    @SerializedName(value = "systemFilters", alternate = {"SYS"})
    private List<ZenvaNiaFilter> systemFilters;
    @SerializedName("zenvaNiaStatus")
    private String zenvaNiaStatus;
    @SerializedName("filterCategoryModel")
    private List<RSPPriority> filterCategoryModel;
    @SerializedName("actionsModel")
    private List<RSPPriority> actionsModel;

    public List<RSPPriority> getPriorityListModel() {
        return priorityListModel;
    }

    public List<ZenvaNiaFilter> getSavedFilters() {
        return savedFilters;
    }

    public ZenvaNiaFilterCategoryStatusListMap getZenvaNiaFilterCategoryStatusListMap() {
        return zenvaNiaFilterCategoryStatusListMap;
    }

    public List<RSPNameValuePair> getZenvaNiaTypeList() {
        return zenvaNiaTypeList;
    }

    public List<RSPPriority> getStrWorkStatusCatModel() {
        return strWorkStatusCatModel;
    }

    public List<ZenvaNiaFilter> getSystemFilters() {
        return systemFilters;
    }

    public List<RSPPriority> getTagListModel() {
        return tagListModel;
    }

    public boolean isShowCreatorFilter() {
        return showCreatorFilter;
    }
}
