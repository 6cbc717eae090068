/*
 * Gson root model of a project summary response, where each JSON key maps to one field. The fields
 * hold typed child models (approval rows, executions, surveys, rollouts, tasks), string-keyed
 * maps, and tables of string rows. Every getter returns the field's own reference and every setter
 * stores the passed reference, so a caller that changes a returned list or map changes this Data
 * as well. Keys absent from the JSON leave object fields null and the two boolean fields false, so
 * readers check for null before iterating.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class Data implements Serializable {
   @SerializedName("APPROVE_SUMM")
   private ArrayList<ApprovalSummary> approvalSummary;
   /**
    * Values are boxed Integers, so a missing key yields null from get, and unboxing that result to
    * int throws a NullPointerException.
    */
   @SerializedName("BLOCK_INDEXES")
   private HashMap<String, Integer> blockIndexes;
   /**
    * Each inner list is one row of string cells; the cells are not named here, so readers pick
    * them by position in the order the JSON sends them.
    */
   @SerializedName("CHANGES_SUMMARY")
   private ArrayList<ArrayList<String>> changesSummary;
   /**
    * Each key maps to a list of counts rather than a single number, so readers choose an index
    * inside the list as well as a key.
    */
   @SerializedName("COMMENT_COUNTS")
   private HashMap<String, ArrayList<Integer>> commentCounts;
   @SerializedName("COMMENT_STATUS_LIST")
   private ArrayList<ArrayList<String>> commentStatusList;
   @SerializedName("ERROR_AND_WARNINGS")
   private ErrorAndWarnings errorAndWarning;
   @SerializedName("MP_EXEC")
   private ArrayList<ExecutionDetail> executionDetail;
   @SerializedName("EXT_QNR_LIST")
   private ArrayList<ExternalSurvey> externalSurvey;
   /**
    * As a primitive, this reads false both when the key is false and when it is absent; the two
    * cases cannot be told apart after parsing.
    */
   @SerializedName("FYI")
   private boolean fyi;
   @SerializedName("GRAPH_DATA")
   private ArrayList<GraphData> graphData;
   /**
    * Flat string-to-string map, so numbers or dates sent under INFORMATION arrive as text and need
    * parsing by the reader.
    */
   @SerializedName("INFORMATION")
   private HashMap<String, String> information;
   @SerializedName("ISSUE_TYPES")
   private ArrayList<ArrayList<String>> issueType;
   /**
    * The key is lower-case "table", unlike most keys here; renaming the field is harmless, but
    * changing the annotation breaks the mapping to existing responses.
    */
   @SerializedName("table")
   private ArrayList<MultiAssignmentDetail> multiAssignList;
   /**
    * Groups note and attachment entries under string keys; a key may map to an empty list or be
    * missing, and either way the reader gets no entries.
    */
   @SerializedName("NOTES_ATTACH")
   private HashMap<String, ArrayList<NotesAndAttachment>> notesAndAttachment;
   /**
    * Stored as sent, with no URL checks; previewUrl and responseUrl are both null when their keys
    * are absent.
    */
   @SerializedName("PREVIEW_URL")
   private String previewUrl;
   @SerializedName("PROJ_DETAILS")
   private ProjectDetail projectDetail;
   @SerializedName("PRJ_RES_LIST")
   private ArrayList<PrjResList> projectResourceList;
   @SerializedName("PRJ_RES_SET_MODEL")
   private PrjResSetModel projectResourceModel;
   @SerializedName("RESET_HISTORY")
   private ArrayList<ResetHistory> resetHistory;
   @SerializedName("RESPONSE_URL")
   private String responseUrl;
   @SerializedName("ROLLOUT_DETAILS")
   private ArrayList<RollOutDetail> rolloutDetail;
   /**
    * Unlike ROLLOUT_DETAILS, which is a list, the FYI variant is a single object.
    */
   @SerializedName("ROLLOUT_DETAILS_FYI")
   private FyiRolloutDetail rolloutDetailFyi;
   /**
    * The JSON key is the singular "showResponse" while the field is plural, and it defaults to
    * false when absent.
    */
   @SerializedName("showResponse")
   private boolean showResponses;
   @SerializedName("STATUS_GRAPH_DATA")
   private ArrayList<StatusGraphData> statusGraphData;
   @SerializedName("STATUS_SUMMARY")
   private ArrayList<ArrayList<String>> statusSummary;
   @SerializedName("STORE_COMMENT_SUMMARY")
   private ArrayList<StoreCommentSummary> storeCommentSummary;
   /**
    * Survey questions are grouped by string key, so the same SurveyQuestion type may appear under
    * several keys.
    */
   @SerializedName("SURVEY_QUESTION")
   private HashMap<String, ArrayList<SurveyQuestion>> surveyQuestion;
   @SerializedName("TASK_DETAILS")
   private HashMap<String, TaskDetail> taskDetail;
   /**
    * Same GraphData type as the top-level graph list, but split into one list per string key.
    */
   @SerializedName("TASK_GRAPH_DATA")
   private HashMap<String, ArrayList<GraphData>> taskGraphData;
   /**
    * Boxed Double, null when absent, so arithmetic that unboxes it throws a NullPointerException
    * unless it is checked first.
    */
   @SerializedName("TOTAL")
   private Double total;

   public final ArrayList<ApprovalSummary> getApprovalSummary() {
      return this.approvalSummary;
   }

   public final HashMap<String, Integer> getBlockIndexes() {
      return this.blockIndexes;
   }

   public final ArrayList<ArrayList<String>> getChangesSummary() {
      return this.changesSummary;
   }

   public final HashMap<String, ArrayList<Integer>> getCommentCounts() {
      return this.commentCounts;
   }

   public final ArrayList<ArrayList<String>> getCommentStatusList() {
      return this.commentStatusList;
   }

   public final ErrorAndWarnings getErrorAndWarning() {
      return this.errorAndWarning;
   }

   public final ArrayList<ExecutionDetail> getExecutionDetail() {
      return this.executionDetail;
   }

   public final ArrayList<ExternalSurvey> getExternalSurvey() {
      return this.externalSurvey;
   }

   /**
    * Returns the primitive, so absence reads as false; see the field note.
    */
   public final boolean getFyi() {
      return this.fyi;
   }

   public final ArrayList<GraphData> getGraphData() {
      return this.graphData;
   }

   public final HashMap<String, String> getInformation() {
      return this.information;
   }

   public final ArrayList<ArrayList<String>> getIssueType() {
      return this.issueType;
   }

   public final ArrayList<MultiAssignmentDetail> getMultiAssignList() {
      return this.multiAssignList;
   }

   public final HashMap<String, ArrayList<NotesAndAttachment>> getNotesAndAttachment() {
      return this.notesAndAttachment;
   }

   public final String getPreviewUrl() {
      return this.previewUrl;
   }

   public final ProjectDetail getProjectDetail() {
      return this.projectDetail;
   }

   public final ArrayList<PrjResList> getProjectResourceList() {
      return this.projectResourceList;
   }

   public final PrjResSetModel getProjectResourceModel() {
      return this.projectResourceModel;
   }

   public final ArrayList<ResetHistory> getResetHistory() {
      return this.resetHistory;
   }

   public final String getResponseUrl() {
      return this.responseUrl;
   }

   public final ArrayList<RollOutDetail> getRolloutDetail() {
      return this.rolloutDetail;
   }

   public final FyiRolloutDetail getRolloutDetailFyi() {
      return this.rolloutDetailFyi;
   }

   public final boolean getShowResponses() {
      return this.showResponses;
   }

   public final ArrayList<StatusGraphData> getStatusGraphData() {
      return this.statusGraphData;
   }

   public final ArrayList<ArrayList<String>> getStatusSummary() {
      return this.statusSummary;
   }

   public final ArrayList<StoreCommentSummary> getStoreCommentSummary() {
      return this.storeCommentSummary;
   }

   public final HashMap<String, ArrayList<SurveyQuestion>> getSurveyQuestion() {
      return this.surveyQuestion;
   }

   public final HashMap<String, TaskDetail> getTaskDetail() {
      return this.taskDetail;
   }

   public final HashMap<String, ArrayList<GraphData>> getTaskGraphData() {
      return this.taskGraphData;
   }

   public final Double getTotal() {
      return this.total;
   }

   /**
    * Setters replace the reference outright with no copy or null check, so passing null clears the
    * field, and later edits to the passed collection show through this Data.
    */
   public final void setApprovalSummary(ArrayList<ApprovalSummary> approvalSummary) {
      this.approvalSummary = approvalSummary;
   }

   public final void setBlockIndexes(HashMap<String, Integer> blockIndexes) {
      this.blockIndexes = blockIndexes;
   }

   public final void setChangesSummary(ArrayList<ArrayList<String>> changesSummary) {
      this.changesSummary = changesSummary;
   }

   public final void setCommentCounts(HashMap<String, ArrayList<Integer>> commentCounts) {
      this.commentCounts = commentCounts;
   }

   public final void setCommentStatusList(ArrayList<ArrayList<String>> commentStatusList) {
      this.commentStatusList = commentStatusList;
   }

   public final void setErrorAndWarning(ErrorAndWarnings errorAndWarning) {
      this.errorAndWarning = errorAndWarning;
   }

   public final void setExecutionDetail(ArrayList<ExecutionDetail> executionDetail) {
      this.executionDetail = executionDetail;
   }

   public final void setExternalSurvey(ArrayList<ExternalSurvey> externalSurvey) {
      this.externalSurvey = externalSurvey;
   }

   public final void setFyi(boolean fyi) {
      this.fyi = fyi;
   }

   public final void setGraphData(ArrayList<GraphData> graphData) {
      this.graphData = graphData;
   }

   public final void setInformation(HashMap<String, String> information) {
      this.information = information;
   }

   public final void setIssueType(ArrayList<ArrayList<String>> issueType) {
      this.issueType = issueType;
   }

   public final void setMultiAssignList(ArrayList<MultiAssignmentDetail> multiAssignList) {
      this.multiAssignList = multiAssignList;
   }

   public final void setNotesAndAttachment(HashMap<String, ArrayList<NotesAndAttachment>> notesAndAttachment) {
      this.notesAndAttachment = notesAndAttachment;
   }

   public final void setPreviewUrl(String previewUrl) {
      this.previewUrl = previewUrl;
   }

   public final void setProjectDetail(ProjectDetail projectDetail) {
      this.projectDetail = projectDetail;
   }

   public final void setProjectResourceList(ArrayList<PrjResList> projectResourceList) {
      this.projectResourceList = projectResourceList;
   }

   public final void setProjectResourceModel(PrjResSetModel projectResourceModel) {
      this.projectResourceModel = projectResourceModel;
   }

   public final void setResetHistory(ArrayList<ResetHistory> resetHistory) {
      this.resetHistory = resetHistory;
   }

   public final void setResponseUrl(String responseUrl) {
      this.responseUrl = responseUrl;
   }

   public final void setRolloutDetail(ArrayList<RollOutDetail> rolloutDetail) {
      this.rolloutDetail = rolloutDetail;
   }

   public final void setRolloutDetailFyi(FyiRolloutDetail rolloutDetailFyi) {
      this.rolloutDetailFyi = rolloutDetailFyi;
   }

   public final void setShowResponses(boolean showResponses) {
      this.showResponses = showResponses;
   }

   public final void setStatusGraphData(ArrayList<StatusGraphData> statusGraphData) {
      this.statusGraphData = statusGraphData;
   }

   public final void setStatusSummary(ArrayList<ArrayList<String>> statusSummary) {
      this.statusSummary = statusSummary;
   }

   public final void setStoreCommentSummary(ArrayList<StoreCommentSummary> storeCommentSummary) {
      this.storeCommentSummary = storeCommentSummary;
   }

   public final void setSurveyQuestion(HashMap<String, ArrayList<SurveyQuestion>> surveyQuestion) {
      this.surveyQuestion = surveyQuestion;
   }

   public final void setTaskDetail(HashMap<String, TaskDetail> taskDetail) {
      this.taskDetail = taskDetail;
   }

   public final void setTaskGraphData(HashMap<String, ArrayList<GraphData>> taskGraphData) {
      this.taskGraphData = taskGraphData;
   }

   public final void setTotal(Double total) {
      this.total = total;
   }
}
