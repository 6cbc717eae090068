/*
 * Holds one language entry parsed by Gson, whose SerializedName annotations map upper-case JSON
 * keys such as BASE_LANG and LANG_CODE onto the fields, with a getter and setter for each value.
 * Being Serializable lets an instance go through Java object serialization.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class RSPUserLanguage implements Serializable {
   /**
    * An Integer rather than an int, so a missing BASE_LANG key leaves it null instead of 0.
    */
   @SerializedName("BASE_LANG")
   private Integer baseLang;
   /**
    * Kept as the String that was sent; no conversion to a boolean happens here.
    */
   @SerializedName("enable")
   private String enable;
   /**
    * With no annotation, Gson matches this field by its own name, imageUrl, so renaming the field
    * changes the JSON key it reads.
    */
   private String imageUrl;
   @SerializedName("LANG_ALPHA_CODE")
   private String langAlphaCode;
   @SerializedName("LANG_CODE")
   private String langCode;
   @SerializedName("LANG_DISPLAY_TEXT")
   private String langDisplayText;
   @SerializedName("resourceKey")
   private String resourceKey;

   public final Integer getBaseLang() {
      return this.baseLang;
   }

   public final String getEnable() {
      return this.enable;
   }

   public final String getImageUrl() {
      return this.imageUrl;
   }

   public final String getLangAlphaCode() {
      return this.langAlphaCode;
   }

   public final String getLangCode() {
      return this.langCode;
   }

   public final String getLangDisplayText() {
      return this.langDisplayText;
   }

   public final String getResourceKey() {
      return this.resourceKey;
   }

   public final void setBaseLang(Integer baseLang) {
      this.baseLang = baseLang;
   }

   public final void setEnable(String enable) {
      this.enable = enable;
   }

   public final void setImageUrl(String imageUrl) {
      this.imageUrl = imageUrl;
   }

   public final void setLangAlphaCode(String langAlphaCode) {
      this.langAlphaCode = langAlphaCode;
   }

   public final void setLangCode(String langCode) {
      this.langCode = langCode;
   }

   public final void setLangDisplayText(String langDisplayText) {
      this.langDisplayText = langDisplayText;
   }

   public final void setResourceKey(String resourceKey) {
      this.resourceKey = resourceKey;
   }
}
