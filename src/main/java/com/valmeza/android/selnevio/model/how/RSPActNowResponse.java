/*
 * Server response whose "response" JSON object is mapped into the act-now data holder.
 */
package com.valmeza.android.selnevio.model.how;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class RSPActNowResponse extends RSPServerResponse {
    @SerializedName("response")
    private RSPActNowData rspActNowData;

    public RSPActNowData getRspActNowData() {
        return rspActNowData;
    }
}
