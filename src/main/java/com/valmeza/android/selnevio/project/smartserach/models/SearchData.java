/*
 * Room entity for the searchData table, with one row per search result feed, also mapped by Gson
 * from JSON. Rows are keyed by the pair feedKey and traceId, so a second row with the same pair
 * conflicts with the first. Most text columns are non-null and default to an empty string.
 * childList holds nested SearchData, which Room can store only through a type converter;
 * SearchDataConverter is the one registered on the class. getEntityName and getDecodedFeedTitle
 * return transformed text rather than the stored value.
 */
package com.valmeza.android.selnevio.project.smartserach.models;

import app.db.converter.SearchDataConverter;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * SearchData class refers to searchData Table of Local DB
 *
 */
@TypeConverters(SearchDataConverter.class)
@Entity(primaryKeys = {"feedKey", "traceId"}, tableName = "searchData")
public class SearchData implements Serializable {

        // First half of the composite primary key. 0 is the int default, and hasFeedKey treats 0
        // as having no key.
        @SerializedName("feedKey")
        @ColumnInfo(name = "feedKey")
        private int feedKey;

        @SerializedName("modelId")
        @ColumnInfo(name = "modelId")
        @NonNull
        public String modelId = "";

        @SerializedName("formStatus")
        @ColumnInfo(name = "formStatus")
        @NonNull
        private String formStatus = "";

        @SerializedName("txnCategory")
        @ColumnInfo(name = "txnCategory")
        @NonNull
        public String txnCategory = "";

        @SerializedName("modelType")
        @ColumnInfo(name = "modelType")
        @NonNull
        private String modelType = "";

        @SerializedName("frmCategory")
        @ColumnInfo(name = "frmCategory")
        @NonNull
        private String frmCategory = "";

        // Second half of the primary key. It defaults to an empty string, so rows that never get a
        // traceId all share that value for this half of the key.
        @SerializedName("traceId")
        @ColumnInfo(name = "traceId")
        @NonNull
        private String traceId = "";

        // The setter's parameter is named date, but the value is stored exactly as given, with no
        // parsing.
        @SerializedName("searchParam")
        @ColumnInfo(name = "searchParam")
        @NonNull
        private String searchParam = "";

        @SerializedName("executionLevel")
        @ColumnInfo(name = "executionLevel")
        @NonNull
        private String executionLevel = "";

        @SerializedName("entityDescription")
        @ColumnInfo(name = "entityDescription")
        @NonNull
        private String entityDescription = "";

        @SerializedName("entityName")
        @ColumnInfo(name = "entityName")
        @NonNull
        private String entityName = "";

        @SerializedName("feedTitle")
        @ColumnInfo(name = "feedTitle")
        @NonNull
        private String feedTitle = "";

        @SerializedName("clusterChildId")
        @ColumnInfo(name = "clusterChildId")
        @NonNull
        private String clusterChildId = "";

        @SerializedName("feedDescription")
        @ColumnInfo(name = "feedDescription")
        @NonNull
        private String feedDescription = "";

        @SerializedName("tagList")
        @ColumnInfo(name = "tagList")
        @NonNull
        private String tagList = "";


        @SerializedName("clusterId")
        @ColumnInfo(name = "clusterId")
        @NonNull
        private String clusterId = "";

        @SerializedName("txnKey")
        @ColumnInfo(name = "txnKey")
        @NonNull
        private String txnKey = "";


        // Nested results of the same type. The field is not marked NonNull and has no default, so
        // it is null until set or until Gson fills it from the JSON.
        @SerializedName("childList")
        @ColumnInfo(name = "childList")
        private ArrayList<SearchData> childList;

        // The expansion state is persisted as a column and serialized like any other field.
        @SerializedName("isExpanded")
        @ColumnInfo(name = "isExpanded")
        @NonNull
        private boolean isExpanded = false;

    // System.nanoTime is a monotonic counter with an arbitrary origin, not wall-clock time, so its
    // values only order rows created while the same process runs. setInsertionTime can overwrite
    // the value.
    @SerializedName("insertionTime")
    @ColumnInfo(name = "insertionTime")
    private long insertionTime          = System.nanoTime();

    // A plain int with no default, so it is 0 until setType is called or a stored value is loaded.
    @SerializedName("type")
    @ColumnInfo(name = "type")
    private int type;



public ArrayList<SearchData> getChildList() {
        return childList;
        }

        public void setFeedKey(int feedKey) {
        this.feedKey = feedKey;
        }

    public void setInsertionTime(long insertionTime) {
        this.insertionTime = insertionTime;
    }

    public void setClusterChildId(String clusterChildId) {
        this.clusterChildId = clusterChildId;
    }

    public void setChildList(ArrayList<SearchData> childList) {
        this.childList = childList;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public String getClusterChildId() {
        return clusterChildId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setClusterId(@NonNull String clusterId) {
        this.clusterId = clusterId;
    }

    @NonNull
    public String getClusterId() {
        return clusterId;
    }

    public void setEntityDescription(String entityDescription) {
        this.entityDescription = entityDescription;
    }

    public String getEntityDescription() {
        return entityDescription;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    // Returns entityName passed through SelneVioUtils.stripHtml, so the result can differ from
    // what setEntityName stored and from the column value.
    public String getEntityName() {
        return SelneVioUtils.stripHtml(entityName);
    }

    public void setExecutionLevel(String executionLevel) {
        this.executionLevel = executionLevel;
    }

    public String getExecutionLevel() {
        return executionLevel;
    }

    public void setFeedDescription(String feedDescription) {
        this.feedDescription = feedDescription;
    }

    public String getFeedDescription() {
        return feedDescription;
    }

    public void setFeedTitle(String feedTitle) {
        this.feedTitle = feedTitle;
    }

    public int getFeedKey() {
        return feedKey;
    }

    public void setFormStatus(String formStatus) {
        this.formStatus = formStatus;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public void setFrmCategory(String frmCategory) {
        this.frmCategory = frmCategory;
    }

    public String getFormStatus() {
        return formStatus;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getFrmCategory() {
        return frmCategory;
    }

    public void setSearchParam(String date) {
        this.searchParam = date;
    }

    public long getInsertionTime() {
        return insertionTime;
    }

    public void setTagList(String tagList) {
        this.tagList = tagList;
    }

    public String getModelId() {
        return modelId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setTxnKey(String txnKey) {
        this.txnKey = txnKey;
    }

    public String getModelType() {
        return modelType;
    }

    public String getSearchParam() {
        return searchParam;
    }

    public String getTagList() {
        return tagList;
    }

    // Passes feedTitle through StringUtils.decodedTitle, whereas getFeedTitle returns the raw
    // stored title.
    public String getDecodedFeedTitle() {
        return StringUtils.INSTANCE.decodedTitle(feedTitle);
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTxnCategory() {
        return txnCategory;
    }

    @NonNull
    public String getTxnKey() {
        return txnKey;
    }

    public int getType() {
        return type;
    }

    public boolean getExpanded() {
        return isExpanded;
    }

    // True for any feedKey other than 0, including negative keys.
    public boolean hasFeedKey(){
        return getFeedKey() != 0;
    }

}
