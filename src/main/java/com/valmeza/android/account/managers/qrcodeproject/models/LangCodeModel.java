/*
 * A Gson model of one language entry with its code, its description and a value from the JSON key
 * default. The field is named default_ because default is a Java keyword. Each accessor reads or
 * writes one field directly, with no checks.
 */
package com.valmeza.android.account.managers.qrcodeproject.models;

import com.google.gson.annotations.SerializedName;

public final class LangCodeModel {

    @SerializedName("default")
    private String default_;

    @SerializedName("description")
    private String description;

    @SerializedName("langCode")
    private String langCode;

    public final String getDefault() {
        return this.default_;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getLangCode() {
        return this.langCode;
    }

    public final void setDefault(String default_) {
        this.default_ = default_;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setLangCode(String langCode) {
        this.langCode = langCode;
    }
}
