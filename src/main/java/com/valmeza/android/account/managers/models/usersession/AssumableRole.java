/*
 * Holds one role record read from JSON by Gson; all three values are strings behind getters with
 * no setters, and the label also accepts the "assumedRoleLabel" key.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

public class AssumableRole {
    @SerializedName("asumeRoleId")
    private String asumeRoleId;
    @SerializedName(value = "assumeLabel", alternate = {"assumedRoleLabel"})
    private String assumeLabel;
    @SerializedName("userCanAssume")
    private String userCanAssume;

    public String getAssumeLabel() {
        return assumeLabel;
    }

    public String getAsumeRoleId() {
        return asumeRoleId;
    }

    public String getUserCanAssume() {
        return userCanAssume;
    }
}
