/*
 * Gson model of one execution entry: assignment, level, priority, dates and a status map, plus a
 * list of GraphData for its completion chart. Each field is null when its key is absent.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public final class ExecutionDetail implements Serializable {
   @SerializedName("assignTo")
   private String assignTo;
   @SerializedName("childInitId")
   private String childInitId;
   /**
    * Declared as List, so Gson chooses the concrete list class; callers rely only on List methods.
    */
   @SerializedName("cmplData")
   private List<GraphData> cmplData;
   @SerializedName("execLevel")
   private String execLevel;
   /**
    * Boxed Integer, unlike the string execLevel above, so it can be null and must be checked
    * before unboxing.
    */
   @SerializedName("execOrgLevel")
   private Integer execOrgLevel;
   @SerializedName("graphType")
   private String graphType;
   @SerializedName("priority")
   private String priority;
   @SerializedName("priorityImage")
   private String priorityImage;
   @SerializedName("stEndDate")
   private String stEndDate;
   /**
    * Status arrives as a map of string keys to string values, not a single code, so readers look
    * up the entry they need.
    */
   @SerializedName("status")
   private HashMap<String, String> status;
   /**
    * Boxed Integer that is null when absent; summing store counts across entries needs a null
    * check for each entry.
    */
   @SerializedName("storeCount")
   private Integer storeCount;

   public final String getAssignTo() {
      return this.assignTo;
   }

   public final String getChildInitId() {
      return this.childInitId;
   }

   public final List<GraphData> getCmplData() {
      return this.cmplData;
   }

   public final String getExecLevel() {
      return this.execLevel;
   }

   public final Integer getExecOrgLevel() {
      return this.execOrgLevel;
   }

   public final String getGraphType() {
      return this.graphType;
   }

   public final String getPriority() {
      return this.priority;
   }

   public final String getPriorityImage() {
      return this.priorityImage;
   }

   public final String getStEndDate() {
      return this.stEndDate;
   }

   public final HashMap<String, String> getStatus() {
      return this.status;
   }

   public final Integer getStoreCount() {
      return this.storeCount;
   }
}
