package com.valmeza.android.selnevio.project.filter.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.selnevio.model.filter.RSPSurveyFilter;
import com.valmeza.android.selnevio.project.filter.datamodels.FilterModel;
import com.valmeza.android.selnevio.project.surveys.models.ModelStatus;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkType;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SavedFilterModel {
    @SerializedName(value = "filterId")
    private String filterId;
    @SerializedName(value = "filterName")
    private String filterName;
    @SerializedName(value = "isSetFilter")
    private boolean isSetFilter = true;
    @SerializedName(value = "isDefault")
    private boolean isDefault = false;
    @SerializedName(value = "filterSectionType")
    private int filterSectionType = 0;
    @SerializedName(value = "filterSectionName")
    private String filterSectionName;
    @SerializedName(value = "userId")
    private String userId;
    @SerializedName(value = "allowToDelete")
    @Nullable
    private boolean allowToDelete = true;
    @SerializedName(value = "isDelete")
    private boolean isDelete = false;

    public boolean isAllowToDelete() {
        return allowToDelete;
    }

    @SerializedName(value = "formUniqueId")
    private String formUniqueId;
    @SerializedName(value = "walkType")
    private String walkType;
    @SerializedName(value = "desc")
    private String description;
    @SerializedName(value = "startDate")
    private String startDate;
    @SerializedName(value = "endDate")
    private String endDate;
    @SerializedName(value = "eventType")
    private String eventType;
    @SerializedName(value = "messageType")
    private String messageType;
    @SerializedName(value = "executionLevel")
    private String executionLevel;
    @SerializedName(value = "executionLevelUnit")
    private String executionLevelUnit;
    @SerializedName(value = "requestorOrgLevel")
    private String requestorOrgLevel;
    @SerializedName(value = "tag")
    private String tag;
    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "status")
    private String status;
    @SerializedName(value = "projectStatus")
    private String projectStatus;
    @SerializedName(value = "priority")
    private String priority;
    @SerializedName(value = "unit")
    private String unit;
    @SerializedName(value = "messageText")
    private String messageText;
    @SerializedName(value = "sortBy")
    private String sortBy;
    @SerializedName(value = "sortOrder")
    private String sortOrder;
    @SerializedName(value = "viewType")
    private String viewType;
    @SerializedName(value = "caseSensitive")
    private String caseSensitive;
    @SerializedName(value = "smartSearchCategory")
    private String smartSearchCategory;
    @SerializedName(value = "selectedStoreString")
    private String selectedStoreString;
    @SerializedName(value = "eventTag")
    private String eventTag;
    @SerializedName(value = "source")
    private String source;
    @SerializedName(value = "application")
    private String application;
    @SerializedName(value = "calView")
    private String calView;

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    public String getSelectedStoreString() {
        return selectedStoreString;
    }

    public void setSelectedStoreString(String selectedStoreString) {
        this.selectedStoreString = selectedStoreString;
    }

    public String getSmartSearchCategory() {
        return smartSearchCategory;
    }

    public void setSubjectString(String smartSearchCategory) {
        this.smartSearchCategory = smartSearchCategory;
    }

    public String getCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(String caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEventType() {
        return eventType;
    }

    private void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getExecutionLevel() {
        return executionLevel;
    }

    public void setExecutionLevel(String executionLevel) {
        this.executionLevel = executionLevel;
    }

    public String getExecutionLevelUnit() {
        return executionLevelUnit;
    }

    public void setExecutionLevelUnit(String executionLevelUnit) {
        this.executionLevelUnit = executionLevelUnit;
    }

    public String getRequestorOrgLevel() {
        return requestorOrgLevel;
    }

    public void setRequestorOrgLevel(String requestorOrgLevel) {
        this.requestorOrgLevel = requestorOrgLevel;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(String projectStatus) {
        this.projectStatus = projectStatus;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getSortBy() {
        return sortBy;
    }

    private void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getCalView() {
        return calView;
    }

    public void setCalView(String calView) {
        this.calView = calView;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setDefault(boolean anDefault) {
        isDefault = anDefault;
    }

    public boolean isSetFilter() {
        return isSetFilter;
    }

    public void setSetFilter(boolean setFilter) {
        isSetFilter = setFilter;
    }

    public int getFilterSectionType() {
        return filterSectionType;
    }

    public String getFilterSectionName() {
        return filterSectionName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWalkType() {
        return walkType;
    }

    public void setWalkType(String walkType) {
        this.walkType = walkType;
    }

    public String getFormUniqueId() {
        return formUniqueId;
    }

    public void setFormUniqueId(String formUniqueId) {
        this.formUniqueId = formUniqueId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFilterId() {
        return filterId;
    }

    private void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public String getDecodedFilterName() {
        String decodedFilterName = null;
        if (this.filterName == null) {
            // No name, as for the pick that drops the filter in use: nothing to decode.
            return null;
        }
        try {
            decodedFilterName = URLDecoder.decode(this.filterName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedFilterName;
    }

    private void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public SavedFilterModel() {
    }

    public SavedFilterModel(String filterSectionName, int filterSectionType) {
        this.filterSectionName = filterSectionName;
        this.filterSectionType = filterSectionType;
    }

    public static SavedFilterModel parseSavedFilter(String savedFilterValue, boolean isSWFilter, boolean isUsingTypes, boolean isOport, boolean isCustomStore) {
        return parseFilterFields(savedFilterValue, isSWFilter, false, isUsingTypes, isOport, isCustomStore);
    }

    private void applyGeneralField(SavedFilterModel filter, String label, String data_1) {
        switch (label) {
            case "FT":
                filter.setTitle(data_1);
                break;
            case "ET":
                filter.setEventType(data_1);
                break;
            case "TAG":
                filter.setTag(data_1);
                break;
            case "ST":
                filter.setStatus(data_1);
                break;
            case "PR":
                filter.setPriority(data_1);
                break;
            case "MT":
                filter.setMessageType(data_1);
                break;
            case "SO":
                filter.setSortOrder(data_1);
                break;
            case "SOURCE":
                filter.setSource(data_1);
                break;
            case "SB":
                filter.setSortBy(data_1);
                break;
            case "UNIT":
                filter.setUnit(data_1);
                break;
            case "TV":
                break;
            case "VT":
                filter.setViewType(data_1);
                break;
            case "EL":
                filter.setExecutionLevel(data_1);
                break;
            case "RL":
                filter.setRequestorOrgLevel(data_1);
                break;
            case "CORP_VIEW":
                break;
            case "EVENT_TAGS":
                filter.setEventTag(data_1);
                break;
            case "SU":
                filter.setExecutionLevelUnit(data_1);
                break;
            case "CALVIEW":
                filter.setCalView(data_1);
                break;
        }
    }

    // Fields are separated by \u0005: name, criteria, id, user id and default flag.
    public static SavedFilterModel parseFilterFields(String rawFilterString, boolean isSWFilter, boolean isCodes, boolean isUsingTypes, boolean isOport, boolean isCustomStore) {
        SavedFilterModel savedFilterModel = new SavedFilterModel();
        String[] filterdata = rawFilterString.split("\\u0005");
        for (int i = 0; i < filterdata.length; i++) {
            switch (i) {
                case 0:
                    savedFilterModel.setFilterName(filterdata[i]);
                    break;

                case 1:
                    savedFilterModel.applyFilterString(filterdata[i], isSWFilter, isCodes, isUsingTypes, isOport, isCustomStore);
                    break;

                case 2:
                    savedFilterModel.setFilterId(filterdata[i]);
                    break;

                case 3:
                    savedFilterModel.setUserId(filterdata[i]);
                    if ("SYSTEM".equals(savedFilterModel.getUserId()))
                        savedFilterModel.disallowDelete();
                    break;

                case 4:
                    if ("Y".equalsIgnoreCase(filterdata[i]))
                        savedFilterModel.setDefault(true);
                    break;

                default:
                    RflxLoggerUtil.INSTANCE.d("SavedFilterModel", "Default Case");
                    break;
            }
        }
        return savedFilterModel;
    }

    private void applyTypedField(SavedFilterModel filter, String label, String data) {
        switch (label) {
            case "FT":
                filter.setTitle(data);
                break;

            case "ST":
                filter.setStatus(data);
                break;

            case "ET":
                filter.setEventType(data);
                break;

            case "MT":
                filter.setMessageText(data);
                break;

            case "FS":
                filter.setProjectStatus(data);
                break;

            default:
                break;
        }
    }

    private void applyCodeField(SavedFilterModel filter, String label, String data) {
        switch (label) {
            case "FT":
                filter.setTitle(data);
                break;

            case "TC":
                filter.setSelectedStoreString(toCommaList(data));
                break;

            case "FD":
                filter.setStartDate(data);
                break;

            case "TD":
                filter.setEndDate(data);
                break;

            case "CAT":
                filter.setSubjectString(data);
                break;

            case "IC":
                filter.setCaseSensitive(data);
                break;

            case "TAGS":
                filter.setTag(data);
                break;

            case "AP":
                filter.setApplication(data);
                break;

            case "SOURCE":
                filter.setSource(data);
                break;

            case "HT":
                break;

            case "SPECAL":
                break;

            default:
                break;
        }
    }

    private void applySwField(SavedFilterModel filter, String label, String data) {
        switch (label) {
            case "VT":
                filter.setViewType(data);
                break;

            case "SWT":
            case "FT":
                filter.setTitle(data);
                break;

            case "WT":
            case "SWWT":
                filter.setWalkType(data);
                break;

            case "DESC":
                filter.setDescription(data);
                break;

            case "ST":
                filter.setStartDate(data);
                break;

            case "ET":
                filter.setEndDate(data);
                break;

            case "SWST":
            case "STATUS":
                filter.setStatus(data);
                break;

            case "SOURCE":
                filter.setSource(data);
                break;

            case "UNIT":
                filter.setUnit(data);
                break;

            case "UNIQUEID":
                filter.setFormUniqueId(data);
                break;

            default:
                break;
        }
    }

    // Turns "id##name^id##name" into a comma separated list of the ids (in reverse order).
    private String toCommaList(String data) {
        String ids = "";
        if (!TextUtils.isEmpty(data)) {
            String[] stores = data.split("\\^");
            if (stores.length > 0) {
                for (String store : stores)
                    ids = store.split("##")[0] + "," + ids;
            }
        }
        if (ids.isEmpty())
            return ids;
        return ids.substring(0, ids.length() - 1);
    }

    public SavedFilterModel fromEntry(FilterModel entry, boolean isSWFilter, boolean isUsingCodes, boolean isUsingTypes, boolean isOport, boolean isCustomStore) {
        SavedFilterModel savedFilterModel = new SavedFilterModel();
        savedFilterModel.setFilterName(entry.getName());
        savedFilterModel.applyFilterString(entry.getCriteria(), isSWFilter, isUsingCodes, isUsingTypes, isOport, isCustomStore);
        savedFilterModel.setFilterId(entry.getId());
        savedFilterModel.setUserId(entry.getType());

        if ("SYSTEM".equals(entry.getType()))
            savedFilterModel.disallowDelete();

        if ("Y".equalsIgnoreCase(entry.getDefaultValue()))
            savedFilterModel.setDefault(true);
        return savedFilterModel;
    }

    public SavedFilterModel fromEntryMatching(FilterModel entry, boolean isSWFilter, boolean isUsingCodes, boolean isUsingTypes, boolean isOport, boolean isCustomStore, FilterModel reference) {
        SavedFilterModel savedFilterModel = fromEntry(entry, isSWFilter, isUsingCodes, isUsingTypes, isOport, isCustomStore);
        if (reference != null && savedFilterModel.getFilterId().equalsIgnoreCase(reference.getId()))
            savedFilterModel.setDefault(true);
        return savedFilterModel;
    }

    public void disallowDelete() {
        this.allowToDelete = false;
    }

    public void applyToSurveyFilter(RSPSurveyFilter filter, SavedFilterModel savedFilterModel) {
        if (savedFilterModel == null)
            return;
        try {
            SimpleDateFormat format = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());
            filter.resetSurveyFilter();
            filter.viewType = savedFilterModel.getViewType();

            if (!TextUtils.isEmpty(savedFilterModel.getWalkType())) {
                filter.walkType = new WalkType(savedFilterModel.getWalkType());
            }

            if (!TextUtils.isEmpty(savedFilterModel.getUnit())) {
                filter.unit = new UnitData(savedFilterModel.getUnit());
            }

            if (!TextUtils.isEmpty(savedFilterModel.getTitle()))
                filter.queryTitle = savedFilterModel.getTitle();

            if (!TextUtils.isEmpty(savedFilterModel.getFormUniqueId()))
                filter.uniqueId = savedFilterModel.getFormUniqueId();

            if (!TextUtils.isEmpty(savedFilterModel.getFilterId()))
                filter.filterId = savedFilterModel.getFilterId();

            if (!TextUtils.isEmpty(savedFilterModel.getDecodedFilterName()))
                filter.filterName = savedFilterModel.getDecodedFilterName();

            if (!TextUtils.isEmpty(savedFilterModel.getDescription()))
                filter.queryDesc = savedFilterModel.getDescription();

            if (!TextUtils.isEmpty(savedFilterModel.getStartDate()))
                filter.startDate = format.parse(savedFilterModel.getStartDate());

            if (!TextUtils.isEmpty(savedFilterModel.getEndDate()))
                filter.endDate = format.parse(savedFilterModel.getEndDate());

            if (!TextUtils.isEmpty(savedFilterModel.getStatus())) {
                ArrayList<ModelStatus> modelStatuses = new ArrayList<>(0);
                String[] statuses = savedFilterModel.getStatus().split(",");
                for (String status : statuses) {
                    ModelStatus modelStatus = new ModelStatus(status);
                    modelStatuses.add(modelStatus);
                }
                filter.statusTxnCat.addAll(modelStatuses);
            }

            filter.isSurveyFilterApplied = savedFilterModel.isSetFilter();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("SavedFilterModel", e);
        }
    }

    public void saveFilter(String type, SavedFilterModel model) {
        HashMap<String, SavedFilterModel> saveFilterMap = (GlobalData.getInstance().containsKey("142") ? GlobalData.getInstance().get("142", new TypeToken<HashMap<String, SavedFilterModel>>() {
        }.getType()) : new HashMap<String, SavedFilterModel>());
        if (model != null)
            saveFilterMap.put(type, model);
        else
            saveFilterMap.remove(type);
        GlobalData.getInstance().put("142", saveFilterMap);
    }

    // Criteria are "LABEL:value" pairs separated by ';'.
    public void applyFilterString(String filter, boolean isSWFilter, boolean isUsingCodes, boolean isUsingTypes, boolean isOport, boolean isCustomStore) {
        String[] filterConstantString = filter.split(";");
        for (String eachfield : filterConstantString) {
            String[] parts = eachfield.split(":", 2);

            if (isUsingCodes)
                applyCodeField(this, parts[0], (parts.length == 2) ? parts[1] : "");
            else if (isSWFilter)
                applySwField(this, parts[0], (parts.length == 2) ? parts[1] : "");
            else if (isUsingTypes)
                applyTypedField(this, parts[0], (parts.length == 2) ? parts[1] : "");
            else {
                applyGeneralField(this, parts[0], (parts.length == 2) ? parts[1] : "");
            }
        }
    }

    public void saveFilterMap(HashMap<String, SavedFilterModel> saveFilterMap) {
        GlobalData.getInstance().put("142", saveFilterMap);
    }
}
