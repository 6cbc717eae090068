/*
 * Gson model of one attachment entry: names, extension, path, icon and split type as strings,
 * free-form notes, and a boolean flag, each null when its key is absent.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Attachment implements Serializable {
   @SerializedName("attachName")
   private String attachName;
   @SerializedName("displayName")
   private String displayName;
   @SerializedName("extension")
   private String extension;
   @SerializedName("filePath")
   private String filePath;
   @SerializedName("icon")
   private String icon;
   /**
    * Declared as Object, so Gson fills it with whatever JSON shape arrives (string, number, list
    * or map), and callers must check the runtime type before using it.
    */
   @SerializedName("notes")
   private Object notes;
   @SerializedName("splitType")
   private String splitType;
   /**
    * The JSON key "url" feeds a Boolean flag, not an address; as a boxed value it is null when
    * absent, so unboxing isUrl() needs a null check.
    */
   @SerializedName("url")
   private Boolean isUrl;

   public final String getAttachName() {
      return this.attachName;
   }

   public final String getDisplayName() {
      return this.displayName;
   }

   public final String getExtension() {
      return this.extension;
   }

   public final String getFilePath() {
      return this.filePath;
   }

   public final String getIcon() {
      return this.icon;
   }

   public final Object getNotes() {
      return this.notes;
   }

   public final String getSplitType() {
      return this.splitType;
   }

   public final Boolean isUrl() {
      return this.isUrl;
   }
}
