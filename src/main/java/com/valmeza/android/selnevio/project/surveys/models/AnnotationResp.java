/*
 * Server response whose response object Gson reads into AnnotationData, adding it to the common
 * fields of RSPServerResponse.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public final class AnnotationResp extends RSPServerResponse {
    /**
     * The JSON key is response, not annotationData.
     */
    @SerializedName("response")
    private AnnotationData annotationData;

    public final AnnotationData getAnnotationData() {
        return this.annotationData;
    }

    public final void setAnnotationData(AnnotationData annotationData) {
        this.annotationData = annotationData;
    }
}
