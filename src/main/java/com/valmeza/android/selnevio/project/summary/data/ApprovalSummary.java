/*
 * Gson model of one approval row, mapping the upper-case JSON keys onto four read-only strings; a
 * key absent from the JSON leaves its field null.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ApprovalSummary implements Serializable {
   @SerializedName("ACTION_DESC")
   private String actionDesc;
   @SerializedName("COMMENTS")
   private String comments;
   /**
    * The append date stays a raw string in whatever format the JSON carries; nothing here parses
    * it.
    */
   @SerializedName("DATE_APPEND")
   private String dateAppend;
   @SerializedName("REVIEWER_NAME")
   private String reviewerName;

   public final String getActionDesc() {
      return this.actionDesc;
   }

   public final String getComments() {
      return this.comments;
   }

   public final String getDateAppend() {
      return this.dateAppend;
   }

   public final String getReviewerName() {
      return this.reviewerName;
   }
}
