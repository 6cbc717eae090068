/*
 * Gson model of the ERROR_AND_WARNINGS block of Data: two lists of message strings, each null when
 * its key is absent.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class ErrorAndWarnings implements Serializable {
   @SerializedName("errorList")
   private ArrayList<String> errorList;
   @SerializedName("warningList")
   private ArrayList<String> warningList;

   public final ArrayList<String> getErrorList() {
      return this.errorList;
   }

   public final ArrayList<String> getWarningList() {
      return this.warningList;
   }
}
