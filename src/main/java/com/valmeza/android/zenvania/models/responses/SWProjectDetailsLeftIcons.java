/*
 * Carries a set of per-project flags parsed by Gson, each kept as the raw JSON string, so a
 * missing key stays null rather than becoming false. Gson fills the private fields by reflection,
 * so no setters or constructor are needed.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SWProjectDetailsLeftIcons implements Serializable, Cloneable {

    @SerializedName("hasProjDetails")
    private String hasProjDetails;
    @SerializedName("hasRecipients")
    private String hasRecipients;
    @SerializedName("hasProjNotes")
    private String hasProjNotes;
    @SerializedName("hasTakeAction")
    private String hasTakeAction;
    @SerializedName("hasMasterPlanExec")
    private String hasMasterPlanExec;
    @SerializedName("hasActivity")
    private String hasActivity;
    @SerializedName("hasSummary")
    private String hasSummary;
    @SerializedName("hasAuthorizers")
    private String hasAuthorizers;
    @SerializedName("hasReviewers")
    private String hasReviewers;
    @SerializedName("hasRelease")
    private String hasRelease;
    @SerializedName("hasRollout")
    private String hasRollout;
    @SerializedName("hasFeedback")
    private String hasFeedback;
    @SerializedName("hasTranslation")
    private String hasTranslation;
    @SerializedName("hasTask")
    private String hasTask;
    @SerializedName("hasResource")
    private String hasResource;
    @SerializedName("hasPredecessor")
    private String hasPredecessor;
    @SerializedName("hasUserAttributes")
    private String hasUserAttributes;
    @SerializedName("hasChildSplitProject")
    private String hasChildSplitProject;
    @SerializedName("hasMulAsg")
    private String hasMulAsg;
    @SerializedName("hasTaskMulAsg")
    private String hasTaskMulAsg;
    @SerializedName("hasTaskPredecessor")
    private String hasTaskPredecessor;
    @SerializedName("hasConfRoles")
    private String hasConfRoles;
    @SerializedName("hasFormTags")
    private String hasFormTags;
    @SerializedName("hasAttributes")
    private String hasAttributes;
    @SerializedName("hasAlerts")
    private String hasAlerts;
    @SerializedName("hasAttachments")
    private String hasAttachments;
    @SerializedName("hasTaskToUser")
    private String hasTaskToUser;
}
