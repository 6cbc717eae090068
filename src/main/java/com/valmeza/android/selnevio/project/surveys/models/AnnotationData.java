/*
 * Holds the annotation list and an unread flag that Gson reads from the response object of
 * AnnotationResp.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class AnnotationData {
    @SerializedName("annotationList")
    private ArrayList<AnnotationDataResponse> annotationList;
    /**
     * A Boolean, not a boolean, so it is null when the JSON omits unReadAnnotation; unboxing it
     * without a null check throws NullPointerException.
     */
    @SerializedName("unReadAnnotation")
    private Boolean unReadAnnotation;

    public final ArrayList<AnnotationDataResponse> getAnnotationList() {
        return this.annotationList;
    }

    public final Boolean getUnReadAnnotation() {
        return this.unReadAnnotation;
    }

    public final void setAnnotationList(ArrayList<AnnotationDataResponse> annotationList) {
        this.annotationList = annotationList;
    }

    public final void setUnReadAnnotation(Boolean unReadAnnotation) {
        this.unReadAnnotation = unReadAnnotation;
    }
}
