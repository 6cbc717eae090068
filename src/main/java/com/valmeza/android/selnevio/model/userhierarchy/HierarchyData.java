/*
 * Holds the "loggedUser" array of a hierarchy payload, which Gson maps to LoggedUser records.
 */
package com.valmeza.android.selnevio.model.userhierarchy;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HierarchyData {

    /**
     * Initialised empty, so a payload that lacks the key yields an empty list rather than null.
     */
    @SerializedName("loggedUser")
    private List<LoggedUser> loggedUser = new ArrayList<LoggedUser>();

    /**
     * @return The loggedUser
     */
    public List<LoggedUser> getLoggedUser() {
        return loggedUser;
    }

    /**
     * @param loggedUser The loggedUser
     */
    public void setLoggedUser(List<LoggedUser> loggedUser) {
        this.loggedUser = loggedUser;
    }
}
