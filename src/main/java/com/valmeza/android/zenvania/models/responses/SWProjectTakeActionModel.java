/*
 * Holds the take-action options for a project as raw JSON strings, together with approver lists,
 * an approval lock and its message. Five of the flags get boolean accessors. Each accessor reads
 * "Y" in any letter case as true.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SWProjectTakeActionModel implements Serializable, Cloneable {

    @SerializedName("hasCancle")
    private String hasCancle;
    @SerializedName("hasActive")
    private String hasActive;
    @SerializedName("hasInActive")
    private String hasInActive;
    @SerializedName("hasCopyAsProject")
    private String hasCopyAsProject;
    @SerializedName("hasViewProjSummary")
    private String hasViewProjSummary;
    @SerializedName("hasExportToPdf")
    private String hasExportToPdf;
    @SerializedName("hasApprove")
    private String hasApprove;
    @SerializedName("hasWithdrawn")
    private String hasWithdrawn;
    @SerializedName("hasSaveToFile")
    private String hasSaveToFile;
    @SerializedName("hasSaveAsTemplate")
    private String hasSaveAsTemplate;
    @SerializedName("hasTranslator")
    private String hasTranslator;
    @SerializedName("hasLaunch")
    private String hasLaunch;
    @SerializedName("hasForwardAndSkipOptional")
    private String hasForwardAndSkipOptional;
    @SerializedName("hasForwardAndIncludeMyStores")
    private String hasForwardAndIncludeMyStores;
    @SerializedName("hasForwardAndExcludeMyStores")
    private String hasForwardAndExcludeMyStores;
    @SerializedName("hasEditAndSkip")
    private String hasEditAndSkip;
    @SerializedName("hasSendToPriorApprover")
    private String hasSendToPriorApprover;
    @SerializedName("hasCopyAndEdit")
    private String hasCopyAndEdit;
    @SerializedName("hasProposed")
    private String hasProposed;
    @SerializedName("hasEdit")
    private String hasEdit;
    @SerializedName("hasRejectedForEditing")
    private String hasRejectedForEditing;
    @SerializedName("hasDelete")
    private String hasDelete;
    @SerializedName("hasFinish")
    private String hasFinish;
    @SerializedName("hasSubmitWorkload")
    private String hasSubmitWorkload;
    @SerializedName("hasCompleted")
    private String hasCompleted;
    @SerializedName("hasResetStatus")
    private String hasResetStatus;
    @SerializedName("hasSubmit")
    private String hasSubmit;
    @SerializedName("hasApproveAndLaunch")
    private String hasApproveAndLaunch;
    @SerializedName("hasForward")
    private String hasForward;
    @SerializedName("hasApproveAndSendToWLM")
    private String hasApproveAndSendToWLM;
    @SerializedName("hasForPreview")
    private String hasForPreview;
    @SerializedName("hasRecall")
    private String hasRecall;
    @SerializedName("hasReject")
    private String hasReject;
    @SerializedName("hasApplyChanges")
    private String hasApplyChanges;
    /**
     * These four fields have no accessor here and are not read as Y/N flags by this class.
     */
    @SerializedName("nextApprovers")
    private String nextApprovers;
    @SerializedName("nextMandatoryApprovers")
    private String nextMandatoryApprovers;
    @SerializedName("prjApprovalLocked")
    private String prjApprovalLocked;
    @SerializedName("prjApprLockMsg")
    private String prjApprLockMsg;

    //getter

    public boolean isResetStatus() {
        // Calling equalsIgnoreCase on the literal is null-safe. "Y" or "y" gives true, while null,
        // "N", "Yes" or "true" all give false, so a missing key reads as false.
        return "Y".equalsIgnoreCase(hasResetStatus);
    }

    public boolean isEdit() {
        return "Y".equalsIgnoreCase(hasEdit);
    }

    public boolean isRecall() {
        return "Y".equalsIgnoreCase(hasRecall);
    }

    public boolean isCopyAndEdit() {
        return "Y".equalsIgnoreCase(hasCopyAndEdit);
    }

    /**
     * Same rule as the other four accessors. An accessor added for another flag should reuse it so
     * all flags agree on what counts as set.
     */
    public boolean isCompleted() {
        return "Y".equalsIgnoreCase(hasCompleted);
    }

}
