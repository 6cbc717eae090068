/*
 * Top-level reply for the user hierarchy call: the fields inherited from RSPServerResponse plus a
 * UserHierarchyResponse read from the JSON key "response".
 */
package com.valmeza.android.selnevio.model.userhierarchy;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class UserHierarchy extends RSPServerResponse {

    @SerializedName("response")
    private UserHierarchyResponse response;

    /**
     * @return The response
     */
    public UserHierarchyResponse getResponse() {
        return response;
    }

    /**
     * @param response The response
     */
    public void setResponse(UserHierarchyResponse response) {
        this.response = response;
    }
}
