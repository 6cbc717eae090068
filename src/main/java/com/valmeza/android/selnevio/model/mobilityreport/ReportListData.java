/*
 * Gson model for a single report entry inside a ReportList folder: its type, name, path, parent
 * folder name, selected walk type id and parameter strings. Setters allow any field to be changed
 * after deserialization, and the ReportInterface marker lets it share a type with folders.
 */
package com.valmeza.android.selnevio.model.mobilityreport;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReportListData implements ReportInterface {

    @SerializedName("type")
    private String type;

    @SerializedName("name")
    private String name;

    @SerializedName("path")
    private String path;

    @SerializedName("parentFolderName")
    private String parentFolderName;

    /**
     * Kept as a string id, not a number, exactly as received from the JSON.
     */
    @SerializedName("selectedWalkTypeId")
    private String selectedWalkTypeId;

    /**
     * Starts empty, so reports whose JSON omits "reportParams" return an empty list.
     * setReportParams can still set it to null.
     */
    @SerializedName("reportParams")
    private List<String> reportParams=new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getParentFolderName() {
        return parentFolderName;
    }

    public String getPath() {
        return path;
    }

    public List<String> getReportParams() {
        return reportParams;
    }

    public String getSelectedWalkTypeId() {
        return selectedWalkTypeId;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentFolderName(String parentFolderName) {
        this.parentFolderName = parentFolderName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Stores the given list reference directly, without copying it.
     */
    public void setReportParams(List<String> reportParams) {
        this.reportParams = reportParams;
    }

    public void setSelectedWalkTypeId(String selectedWalkTypeId) {
        this.selectedWalkTypeId = selectedWalkTypeId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
