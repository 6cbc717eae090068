/*
 * Middle layer of the hierarchy reply: maps the "userHierarchy" object to UserHierarchyData, whose
 * DATA and META parts hold the logged-in users and the status.
 */
package com.valmeza.android.selnevio.model.userhierarchy;

import com.google.gson.annotations.SerializedName;

public class UserHierarchyResponse {

    @SerializedName("userHierarchy")
    private UserHierarchyData response;

    /**
     * @return The response
     */
    public UserHierarchyData  getResponse() {
        return response;
    }

    /**
     * @param response The response
     */
    public void setResponse(UserHierarchyData  response) {
        this.response = response;
    }
}
