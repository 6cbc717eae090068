/*
 * Turns one key/value entry of the FEED_STATUS list into an RSPStatus, where value holds the
 * status as a JSON string.
 */
package com.valmeza.android.selnevio.model.pulse.systemcodes.status;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class RSPStatusWrapper {
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;
    @SerializedName("status")
    private RSPStatus status;

    public RSPStatus getStatus() {

        // Lazily parse the status from the JSON held in value
        if (status == null) {
            // A null or empty value gives a blank RSPStatus instead of a parse. The result is
            // cached in status and reused on later calls for as long as it is non-null.
            status = !TextUtils.isEmpty(value) ? new Gson().fromJson(value, new TypeToken<RSPStatus>() {
            }.getType()) : new RSPStatus();
        }

        if (status != null) {
            // The wrapper's own key replaces any key found inside the JSON value, and this happens
            // again on every call.
            status.setKey(key);
        }
        return status;
    }
}
