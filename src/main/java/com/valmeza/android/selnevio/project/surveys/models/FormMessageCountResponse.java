/*
 * Server response whose response object carries a single form message count, read by Gson on top
 * of the RSPServerResponse fields.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public final class FormMessageCountResponse extends RSPServerResponse {
    @SerializedName("response")
    private FormMessageCount response;

    /**
     * A non-static inner class, so each instance is tied to an enclosing FormMessageCountResponse.
     */
    public final class FormMessageCount {
        /**
         * An Integer, so it is null when the JSON omits the count.
         */
        @SerializedName("formMessageCount")
        private Integer formMessageCount;

        public final Integer getFormMessageCount() {
            return this.formMessageCount;
        }
    }

    public final FormMessageCount getResponse() {
        return this.response;
    }

    public final void setResponse(FormMessageCount formMessageCount) {
        this.response = formMessageCount;
    }
}
