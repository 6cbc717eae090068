/*
 * Holds one walk task as Gson fills it from server JSON, with each field bound to the JSON key
 * named in its annotation. It is Serializable, so a task can be passed whole between components.
 * Tasks sort by sequence number through compareTo, while equals and hashCode identify a task by
 * taskId alone. Fields are public and also have getters and most have setters, so every route
 * reads or changes the same values.
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Ordering and identity use different fields. Two tasks with the same sequenceNo compare as 0 even
 * when their taskIds differ, and two with the same taskId are equal whatever their sequenceNo.
 */
public class WalkTask implements Serializable,Comparable<WalkTask> {

    /**
     * Gson uses this no-argument constructor, so any key absent from the JSON leaves its field at
     * null for strings and 0 for ints.
     */
    public WalkTask() {
    }

    @SerializedName("assignedProfile")
    public String assignedProfile;
    @SerializedName("category")
    public String category;
    @SerializedName("clusterChildId")
    public int clusterChildId;
    @SerializedName("createdBy")
    public String createdBy;
    @SerializedName("creationTime")
    public String creationTime;
    @SerializedName("domainId")
    public String domainId;
    @SerializedName("duration")
    public int duration;
    @SerializedName("executionLevel")
    public int executionLevel;
    @SerializedName("formulaId")
    public String formulaId;
    @SerializedName("formTraceId")
    public String formTraceId;
    @SerializedName("modelId")
    public String modelId;
    @SerializedName("respDepartment")
    public String respDepartment;
    @SerializedName("permitDesc")
    public String permitDesc;
    @SerializedName("sequenceNo")
    public int sequenceNo;
    @SerializedName("surveyId")
    public String surveyId;
    @SerializedName("surveyName")
    public String surveyName;
    @SerializedName("taskFeedbackCategory")
    public String taskFeedbackCategory;
    @SerializedName("taskId")
    public String taskId;
    @SerializedName("taskName")
    public String taskName;
    @SerializedName("taskNotes")
    public String taskNotes;
    @SerializedName("taskPlainNotes")
    public String taskPlainNotes;
    /**
     * status and statusDesc have getters but no setters, so outside code changes them only through
     * the public fields.
     */
    @SerializedName("status")
    public String status;
    @SerializedName("statusDesc")
    public String statusDesc;

    @SerializedName("attachmentInfo")
    public String attachmentInfo;

    public String getAssignedProfile() {
        return assignedProfile;
    }

    public String getCategory() {
        return category;
    }

    public int getClusterChildId() {
        return clusterChildId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getDomainId() {
        return domainId;
    }

    public int getDuration() {
        return duration;
    }

    public int getExecutionLevel() {
        return executionLevel;
    }

    public String getFormulaId() {
        return formulaId;
    }

    public String getFormTraceId() {
        return formTraceId;
    }

    public String getModelId() {
        return modelId;
    }

    public String getRespDepartment() {
        return respDepartment;
    }

    public String getPermitDesc() {
        return permitDesc;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public String getTaskFeedbackCategory() {
        return taskFeedbackCategory;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskNotes() {
        return taskNotes;
    }

    public String getTaskPlainNotes() {
        return taskPlainNotes;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
    public String getAttachmentInfo() {
        return attachmentInfo;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setAssignedProfile(String assignedProfile) {
        this.assignedProfile = assignedProfile;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClusterChildId(int clusterChildId) {
        this.clusterChildId = clusterChildId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExecutionLevel(int executionLevel) {
        this.executionLevel = executionLevel;
    }

    public void setFormulaId(String formulaId) {
        this.formulaId = formulaId;
    }

    public void setFormTraceId(String formTraceId) {
        this.formTraceId = formTraceId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setRespDepartment(String respDepartment) {
        this.respDepartment = respDepartment;
    }

    public void setPermitDesc(String permitDesc) {
        this.permitDesc = permitDesc;
    }

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public void setTaskFeedbackCategory(String taskFeedbackCategory) {
        this.taskFeedbackCategory = taskFeedbackCategory;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskNotes(String taskNotes) {
        this.taskNotes = taskNotes;
    }

    public void setTaskPlainNotes(String taskPlainNotes) {
        this.taskPlainNotes = taskPlainNotes;
    }

    public void setAttachmentInfo(String attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }

    @Override
    public int compareTo(@NonNull WalkTask item) {
        // Boxing lets Integer.compareTo give the sign. Sequence 3 against 5 returns a negative
        // value, so an ascending sort puts 3 first. Equal numbers return 0 and keep their input
        // order under a stable sort such as Collections.sort.
        Integer sequenceNo = this.getSequenceNo();
        return sequenceNo.compareTo(item.getSequenceNo());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof WalkTask)) return false;
        // Two tasks whose taskIds are both null count as equal, but a null taskId against a
        // non-null one does not.
        return (taskId != null ? taskId.equals(((WalkTask) obj).taskId) : ((WalkTask) obj).taskId == null);
    }

    @Override
    public int hashCode() {
        // This matches equals: a null taskId hashes to 0, so all tasks without an id fall into one
        // hash bucket and are equal to each other in a HashSet.
        return taskId != null ? taskId.hashCode() : 0;
    }
}
