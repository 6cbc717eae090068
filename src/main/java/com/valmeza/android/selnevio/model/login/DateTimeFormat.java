/*
 * Gson deserialization target that unwraps the JSON "response" object into a DateTimeResp, on top
 * of the fields of RSPServerResponse.
 */
package com.valmeza.android.selnevio.model.login;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class DateTimeFormat extends RSPServerResponse {

    @SerializedName("response")
    private DateTimeResp dateTimeResp;

    public DateTimeResp getDateTimeResp() {
        return dateTimeResp;
    }
}
