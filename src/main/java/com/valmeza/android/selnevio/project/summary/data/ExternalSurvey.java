/*
 * Gson model of one external survey listing. Sixteen string fields describe the entity, survey,
 * task, trace identifier and a link. Every value stays text, including the expected and received
 * figures, and each is null when its key is absent from the JSON.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ExternalSurvey implements Serializable {
   @SerializedName("entityTitle")
   private String entityTitle;
   @SerializedName("entityType")
   private String entityType;
   /**
    * The key is "exeLevel", which differs from the "execLevel" key in ExecutionDetail, so the two
    * models are not interchangeable for the same JSON.
    */
   @SerializedName("exeLevel")
   private String exeLevel;
   /**
    * Expected and received are strings even when they hold counts, so comparing them numerically
    * needs parsing and handling of null or non-numeric text.
    */
   @SerializedName("expected")
   private String expected;
   /**
    * Two separate feedback type fields come from the distinct keys "feedBackType" and
    * "surveyFdbkType"; nothing here links or reconciles them.
    */
   @SerializedName("feedBackType")
   private String feedBackType;
   @SerializedName("formTraceId")
   private String formTraceId;
   @SerializedName("projectSkey")
   private String projectSkey;
   @SerializedName("received")
   private String received;
   @SerializedName("surveyDesc")
   private String surveyDesc;
   @SerializedName("surveyFdbkType")
   private String surveyFdbkType;
   /**
    * Survey, task and project each have an id or skey field mapped separately; no consistency
    * between them is checked here.
    */
   @SerializedName("surveyId")
   private String surveyId;
   @SerializedName("surveySkey")
   private String surveySkey;
   @SerializedName("surveyTitle")
   private String surveyTitle;
   @SerializedName("taskId")
   private String taskId;
   @SerializedName("taskSkey")
   private String taskSkey;
   /**
    * Plain string link, stored as sent with no URL checks.
    */
   @SerializedName("url")
   private String url;

   public final String getEntityTitle() {
      return this.entityTitle;
   }

   public final String getEntityType() {
      return this.entityType;
   }

   public final String getExeLevel() {
      return this.exeLevel;
   }

   public final String getExpected() {
      return this.expected;
   }

   public final String getFeedBackType() {
      return this.feedBackType;
   }

   public final String getFormTraceId() {
      return this.formTraceId;
   }

   public final String getProjectSkey() {
      return this.projectSkey;
   }

   public final String getReceived() {
      return this.received;
   }

   public final String getSurveyDesc() {
      return this.surveyDesc;
   }

   public final String getSurveyFdbkType() {
      return this.surveyFdbkType;
   }

   public final String getSurveyId() {
      return this.surveyId;
   }

   public final String getSurveySkey() {
      return this.surveySkey;
   }

   public final String getSurveyTitle() {
      return this.surveyTitle;
   }

   public final String getTaskId() {
      return this.taskId;
   }

   public final String getTaskSkey() {
      return this.taskSkey;
   }

   public final String getUrl() {
      return this.url;
   }
}
