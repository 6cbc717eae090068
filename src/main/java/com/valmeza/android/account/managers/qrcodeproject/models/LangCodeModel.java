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

    public final void setDefault(String str) {
        this.default_ = str;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final void setLangCode(String str) {
        this.langCode = str;
    }
}
