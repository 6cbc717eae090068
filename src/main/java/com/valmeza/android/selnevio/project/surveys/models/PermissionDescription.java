/*
 * Holds a unit name and a user name, read from JSON keys of the same names through Gson
 * annotations. Both fields are plain mutable strings with no checks, so either may be null when
 * the reply omits it.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;

public final class PermissionDescription {

    @SerializedName("unitName")
    private String unitName;

    @SerializedName("userName")
    private String userName;

    public final String getUnitName() {
        return this.unitName;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUnitName(String str) {
        this.unitName = str;
    }

    public final void setUserName(String str) {
        this.userName = str;
    }
}
