/*
 * Serializable Gson model for one project record. Every field is public and also has a getter, but
 * there are no setters. Values are kept as delivered, and only executionLevel is numeric. Ids such
 * as domainId and formTraceId are strings here, even though other models read the same keys as
 * numbers. Violation embeds one instance under its "projectData" key.
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProjectData implements Serializable {

    /**
     * Because the fields are public, any code can assign them directly, so a getter returns
     * whatever was last written, which is not necessarily what was parsed.
     */
    @SerializedName("projectId")
    public String projectId;

    @SerializedName("projectTitle")
    public String projectTitle;

    @SerializedName("modelId")
    public String modelId;

    @SerializedName("assignedProfile")
    public String assignedProfile;

    @SerializedName("permitDesc")
    public String permitDesc;

    @SerializedName("category")
    public String category;

    @SerializedName("status")
    public String status;

    @SerializedName("statusDesc")
    public String statusDesc;

    @SerializedName("createdBy")
    public String createdBy;

    /**
     * creationTime is plain text, with no parsing or time zone handling in this class.
     */
    @SerializedName("creationTime")
    public String creationTime;

    @SerializedName("domainId")
    public String domainId;

    /**
     * This is a boxed Integer that is null when the key is absent, so unboxing it needs a check.
     */
    @SerializedName("executionLevel")
    public Integer executionLevel;

    @SerializedName("formTraceId")
    public String formTraceId;

    @SerializedName("projectType")
    public String projectType;

    @SerializedName("department")
    public String department;

    @SerializedName("respDepartment")
    public String respDepartment;

    public String getAssignedProfile() {
        return assignedProfile;
    }

    public String getCategory() {
        return category;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getDepartment() {
        return department;
    }

    public String getDomainId() {
        return domainId;
    }

    public Integer getExecutionLevel() {
        return executionLevel;
    }

    public String getFormTraceId() {
        return formTraceId;
    }

    public String getModelId() {
        return modelId;
    }

    public String getPermitDesc() {
        return permitDesc;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public String getProjectType() {
        return projectType;
    }

    public String getRespDepartment() {
        return respDepartment;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
