/*
 * Maps a reply whose data object wraps a resetConfig object, which getResetConfig unwraps.
 * getResetConfig throws NullPointerException when the data object is missing.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;

public class ZenvaNiaResetConfigResponse {

    @SerializedName("messageCode")
    private String messageCode;

    @SerializedName("data")
    private ResetConfigHolder data;

    public String getMessageCode() {
        return messageCode;
    }

    public ZenvaNiaResetConfigData getResetConfig() {
        return data.resetConfig;
    }

    private class ResetConfigHolder {

        @SerializedName("resetConfig")
        private ZenvaNiaResetConfigData resetConfig;

    }

}
