/*
 * Base record for a survey item such as a walk or a form. It carries identity, timing and status
 * fields, permission flags sent by the server, and a set of unread comment ids. Gson fills the
 * annotated fields from JSON, and the boolean flags say which actions are allowed on the item.
 * Through RflxAction it also serves as an action-sheet entry: the trace id is the key, and the
 * label comes from the WalkModel or FormModel subclass. The unread set has no JSON key annotation
 * and is created lazily by most of the methods that touch it.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.data.entities.WalkModel;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.utils.dialogs.actionsheet.RflxAction;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class SurveyModel implements Serializable, RflxAction {

    /**
     * Short codes for item states and actions, one per constant. REJECT is "R" while RECALL is
     * "RC", and PENDING_REVIEW is "PR", so checks must compare whole strings, never first letters.
     */
    public static final String APPROVED = "A";
    public static final String DISCARD = "D";
    public static final String ESCALATE = "E";
    public static final String INCOMPLETE = "I";
    /**
     * Unlike the other constants, this holds a key name, the same text as the JSON key of the
     * isAdminEdit field.
     */
    public static final String IS_ADMIN_EDIT = "isAdminEdit";
    public static final String PENDING_REVIEW = "PR";
    public static final String REASSIGN = "T";
    public static final String RECALL = "RC";
    public static final String REJECT = "R";
    public static final String VIEW = "V";
    public static final String WITHDRAWN = "W";

    /**
     * The NonNull marks on formTraceId, tabCode and modelId are lint hints only; nothing here
     * enforces them at run time. formTraceId doubles as the action-sheet key.
     */
    @SerializedName("formTraceId")
    @NonNull
    protected String formTraceId;

    @SerializedName("tabCode")
    @NonNull
    protected String tabCode;

    @SerializedName("modelId")
    @NonNull
    protected String modelId;

    @SerializedName("startTime")
    protected String startTime;

    @SerializedName("creationTime")
    protected String creationTime;

    @SerializedName("lastUpdatedTime")
    protected String lastUpdatedTime;

    @SerializedName("userId")
    protected String userId;

    /**
     * Stored as text and read through isOverdue, which treats only the yes flag as overdue.
     */
    @SerializedName("overdueFlag")
    protected String overdueFlag;

    @SerializedName("clusterChildId")
    protected int clusterChildId;

    @SerializedName("offlineFlag")
    protected String offlineFlag;

    /**
     * Stored as text and read through isOfflineClaim, which matches the yes flag exactly.
     */
    @SerializedName("offlineClaim")
    protected String offlineClaim;

    @SerializedName("status")
    protected String status;

    @SerializedName("categoryId")
    protected String categoryId;

    /**
     * Each boolean flag from here to recallFlag is a permission from the server; a reply that
     * omits one leaves it false.
     */
    @SerializedName("reassignFlag")
    protected boolean reassignFlag;

    @SerializedName("viewFlag")
    protected boolean viewFlag;

    @SerializedName("editFlag")
    protected boolean editFlag;

    @SerializedName("approveFlag")
    protected boolean approveFlag;

    @SerializedName("previewFlag")
    protected boolean previewFlag;

    @SerializedName("rejectFlag")
    protected boolean rejectFlag;

    @SerializedName("escalateFlag")
    protected boolean escalateFlag;

    @SerializedName("commentFlag")
    protected boolean commentFlag;

    @SerializedName("discardFlag")
    protected boolean discardFlag;

    @SerializedName("withdrawFlag")
    protected boolean withdrawFlag;

    @SerializedName("historyFlag")
    protected boolean historyFlag;

    @SerializedName("detailsFlag")
    protected boolean detailsFlag;

    @SerializedName("recallFlag")
    protected boolean recallFlag;

    @SerializedName("domainId")
    protected long domainId;

    @SerializedName("isAdminEdit")
    protected String isAdminEdit;

    @SerializedName("isProfileBasedWalk")
    protected boolean isProfileBasedWalk;

    @SerializedName("isOwner")
    protected boolean isOwner;

    @SerializedName("reScheduleFlag")
    protected boolean reScheduleFlag;

    @SerializedName("recordResponse")
    protected boolean recordResponse;

    @SerializedName("enableAddComment")
    protected boolean enableAddComment;

    @SerializedName("showCommentBox")
    protected String showCommentBox;

    /**
     * The field initializer stamps System.nanoTime() when an instance is constructed. That value
     * orders events only within one process run and is not wall-clock time. A reply carrying
     * txnTime overwrites it.
     */
    @SerializedName("txnTime")
    protected long txnTime = System.nanoTime();

    /**
     * Starts null. getUnreadCommentSize, removeUnreadComment and the String overload of
     * setUnreadComments create it on demand; clearUnreadComments and getUnreadComments leave it
     * null.
     */
    protected Set<String> unreadComments;

    /**
     * Does nothing when the set was never created, so it never allocates one.
     */
    public void clearUnreadComments() {
        Set<String> set = this.unreadComments;
        if (set == null) {
            return;
        }
        set.clear();
    }

    /**
     * Uses formTraceId to identify this item in an action sheet.
     */
    @Override
    public String getActionKey() {
        return this.formTraceId;
    }

    /**
     * Picks the label by runtime subclass: the decoded walk name for WalkModel, the model name for
     * FormModel, and an empty string for any other type. The WalkModel check runs first.
     */
    @Override
    public String getActionValue() {
        if (this instanceof WalkModel) {
            return ((WalkModel) this).getDecodedWalkName();
        }
        if (this instanceof FormModel) {
            return ((FormModel) this).getModelName();
        }
        return "";
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public int getClusterChildId() {
        return this.clusterChildId;
    }

    public String getCreationTime() {
        return this.creationTime;
    }

    public long getDomainId() {
        return this.domainId;
    }

    public String getFormTraceId() {
        return this.formTraceId;
    }

    public String getIsAdminEdit() {
        return this.isAdminEdit;
    }

    public String getLastUpdatedTime() {
        return this.lastUpdatedTime;
    }

    public String getModelId() {
        return this.modelId;
    }

    public String getOfflineClaim() {
        return this.offlineClaim;
    }

    public String getOfflineFlag() {
        return this.offlineFlag;
    }

    public String getOverdueFlag() {
        return this.overdueFlag;
    }

    public String getShowCommentBox() {
        return this.showCommentBox;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTabCode() {
        return this.tabCode;
    }

    public long getTxnTime() {
        return this.txnTime;
    }

    /**
     * Creates an empty set on first call, so the count is 0 rather than a failure on null. The int
     * is boxed to Integer on return.
     */
    public Integer getUnreadCommentSize() {
        if (this.unreadComments == null) {
            this.unreadComments = new HashSet();
        }
        return this.unreadComments.size();
    }

    /**
     * May return null when no method has created the set yet. The field's own set is returned, so
     * changes by the caller affect this model.
     */
    public Set<String> getUnreadComments() {
        return this.unreadComments;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isApproveFlag() {
        return this.approveFlag;
    }

    public boolean isCommentFlag() {
        return this.commentFlag;
    }

    public boolean isDetailsFlag() {
        return this.detailsFlag;
    }

    public boolean isDiscardFlag() {
        return this.discardFlag;
    }

    public boolean isEditFlag() {
        return this.editFlag;
    }

    public boolean isEnableAddComment() {
        return this.enableAddComment;
    }

    public boolean isEscalateFlag() {
        return this.escalateFlag;
    }

    public boolean isHistoryFlag() {
        return this.historyFlag;
    }

    /**
     * True only for an exact, case-sensitive match with AppConstants.flagYes; a null claim gives
     * false.
     */
    public boolean isOfflineClaim() {
        return AppConstants.flagYes.equals(this.offlineClaim);
    }

    /**
     * Unlike isOfflineClaim, this ignores case, so a lower-case form of the yes flag also counts.
     * Null or empty gives false.
     */
    public boolean isOverdue() {
        return !TextUtils.isEmpty(this.overdueFlag) && this.overdueFlag.equalsIgnoreCase(AppConstants.flagYes);
    }

    public boolean isOwner() {
        return this.isOwner;
    }

    public boolean isPreviewFlag() {
        return this.previewFlag;
    }

    public boolean isProfileBasedWalk() {
        return this.isProfileBasedWalk;
    }

    public boolean isReScheduleFlag() {
        return this.reScheduleFlag;
    }

    public boolean isReassignFlag() {
        return this.reassignFlag;
    }

    public boolean isRecallFlag() {
        return this.recallFlag;
    }

    public boolean isRecordResponse() {
        return this.recordResponse;
    }

    public boolean isRejectFlag() {
        return this.rejectFlag;
    }

    public boolean isViewFlag() {
        return this.viewFlag;
    }

    public boolean isWithdrawFlag() {
        return this.withdrawFlag;
    }

    /**
     * When the set does not exist yet, it is created empty and the method returns, since there is
     * nothing to remove.
     */
    public void removeUnreadComment(String commentId) {
        if (this.unreadComments == null) {
            this.unreadComments = new HashSet();
            return;
        }
        this.unreadComments.remove(commentId);
    }

    public void setApproveFlag(boolean z) {
        this.approveFlag = z;
    }

    public void setCategoryId(String str) {
        this.categoryId = str;
    }

    public void setClusterChildId(int i) {
        this.clusterChildId = i;
    }

    public void setCommentFlag(boolean z) {
        this.commentFlag = z;
    }

    public void setCreationTime(String str) {
        this.creationTime = str;
    }

    public void setDetailsFlag(boolean z) {
        this.detailsFlag = z;
    }

    public void setDiscardFlag(boolean z) {
        this.discardFlag = z;
    }

    public void setDomainId(long j) {
        this.domainId = j;
    }

    public void setEditFlag(boolean z) {
        this.editFlag = z;
    }

    public void setEnableAddComment(boolean z) {
        this.enableAddComment = z;
    }

    public void setEscalateFlag(boolean z) {
        this.escalateFlag = z;
    }

    public void setFormTraceId(String str) {
        this.formTraceId = str;
    }

    public void setHistoryFlag(boolean z) {
        this.historyFlag = z;
    }

    public void setIsAdminEdit(String str) {
        this.isAdminEdit = str;
    }

    public void setLastUpdatedTime(String str) {
        this.lastUpdatedTime = str;
    }

    public void setModelId(String str) {
        this.modelId = str;
    }

    public void setOfflineClaim(String str) {
        this.offlineClaim = str;
    }

    public void setOfflineFlag(String str) {
        this.offlineFlag = str;
    }

    public void setOverdueFlag(String str) {
        this.overdueFlag = str;
    }

    public void setOwner(boolean z) {
        this.isOwner = z;
    }

    public void setPreviewFlag(boolean z) {
        this.previewFlag = z;
    }

    public void setProfileBasedWalk(boolean z) {
        this.isProfileBasedWalk = z;
    }

    public void setReScheduleFlag(boolean z) {
        this.reScheduleFlag = z;
    }

    public void setReassignFlag(boolean z) {
        this.reassignFlag = z;
    }

    public void setRecallFlag(boolean z) {
        this.recallFlag = z;
    }

    public void setRecordResponse(boolean z) {
        this.recordResponse = z;
    }

    public void setRejectFlag(boolean z) {
        this.rejectFlag = z;
    }

    public void setShowCommentBox(String str) {
        this.showCommentBox = str;
    }

    public void setStartTime(String str) {
        this.startTime = str;
    }

    public void setStatus(String str) {
        this.status = str;
    }

    public void setTabCode(String str) {
        this.tabCode = str;
    }

    public void setTxnTime(long j) {
        this.txnTime = j;
    }

    /**
     * Despite sharing its name with the Set overload, this adds one id rather than replacing the
     * set, creating the set first if needed. A set ignores duplicates, so adding the same id twice
     * still counts once in getUnreadCommentSize.
     */
    public void setUnreadComments(String commentId) {
        if (this.unreadComments == null) {
            this.unreadComments = new HashSet();
        }
        this.unreadComments.add(commentId);
    }

    public void setUserId(String str) {
        this.userId = str;
    }

    public void setViewFlag(boolean z) {
        this.viewFlag = z;
    }

    public void setWithdrawFlag(boolean z) {
        this.withdrawFlag = z;
    }

    /**
     * Replaces the whole set with the caller's object, which may be null. Later adds go into that
     * same object, or into a new set if null was passed.
     */
    public void setUnreadComments(Set<String> set) {
        this.unreadComments = set;
    }
}
