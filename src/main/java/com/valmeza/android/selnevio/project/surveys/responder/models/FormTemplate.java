/*
 * Describes one form template read from JSON, exposing its category, id, url and a display name;
 * two templates are equal when their form ids match.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.io.Serializable;

public class FormTemplate implements Serializable {

    @SerializedName("categoryId")
    private String categoryId;

    @SerializedName("formId")
    private String formId;

    @SerializedName("formName")
    private String formName;

    @SerializedName("formUrl")
    private String formUrl;

    /**
     * Sets only the form id, which is all that equals compares, so an instance built this way
     * matches any parsed template with the same id.
     */
    public FormTemplate(String formId) {
        this.formId = formId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getFormId() {
        return formId;
    }

    public String getFormUrl() {
        return formUrl;
    }

    /**
     * Each read passes the stored name through SelneVioUtils.stripHtml; the field itself keeps
     * what the server sent.
     */
    public String getFormName() {
        return SelneVioUtils.stripHtml(formName);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FormTemplate)
            return formId.equals(((FormTemplate) obj).formId);
        else
            return false;
    }
}
