/*
 * Holds a locale entry that Gson fills from JSON keys with the same names as the fields: country,
 * image URL, description and a default flag. Unlike RSPUserLanguage, it is not Serializable.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

public final class RflxUserLanguage {
   @SerializedName("country")
   private String country;
   @SerializedName("imageUrl")
   private String imageUrl;
   /**
    * A Boolean wrapper, so it stays null when the key is absent, and unboxing the result of
    * isDefaultLocale would then throw.
    */
   @SerializedName("isDefaultLocale")
   private Boolean isDefaultLocale;
   @SerializedName("localeDescription")
   private String localeDescription;

   public final String getCountry() {
      return this.country;
   }

   public final String getImageUrl() {
      return this.imageUrl;
   }

   public final String getLocaleDescription() {
      return this.localeDescription;
   }

   public final Boolean isDefaultLocale() {
      return this.isDefaultLocale;
   }

   public final void setCountry(String country) {
      this.country = country;
   }

   public final void setDefaultLocale(Boolean isDefaultLocale) {
      this.isDefaultLocale = isDefaultLocale;
   }

   public final void setImageUrl(String imageUrl) {
      this.imageUrl = imageUrl;
   }

   public final void setLocaleDescription(String localeDescription) {
      this.localeDescription = localeDescription;
   }
}
