/*
 * Wraps a response whose JSON data array Gson fills into a list of RSPPermissions, which the
 * getter and setter read and replace.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RTMPermissionsResp implements Serializable {
    /**
     * Stays null when the JSON has no data key.
     */
    @SerializedName("data")
    private ArrayList<RSPPermissions> permissionsList;

    public ArrayList<RSPPermissions> getPermissionsList() {
        return this.permissionsList;
    }

    public void setPermissionsList(ArrayList<RSPPermissions> arrayList) {
        this.permissionsList = arrayList;
    }
}
