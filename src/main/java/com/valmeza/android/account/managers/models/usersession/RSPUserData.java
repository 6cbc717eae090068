/*
 * Caches the signed-in user's info and permission list in a static field that is loaded lazily
 * from RSPSession. setUserData saves through RSPSession and then drops the cache. clearUserData
 * removes the saved copy before dropping the cache, so the next getInstance reads from RSPSession
 * again.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RSPUserData implements Serializable {

    @SerializedName("rspUserData")
    private static transient RSPUserData rspUserData;
    @SerializedName("userData")
    private RSPUserInfo userInfo = new RSPUserInfo();
    @SerializedName("permission")
    private ArrayList<RSPPermissions> permissions = new ArrayList<>(0);

    private RSPUserData() {
    }

    public static void clearUserData() {

        RSPSession.getInstance().removeUserData();
        rspUserData = null;
    }

    public static RSPUserData getInstance() {

        // If RSPSession supplies null, this returns null and tries again on the next call.
        if (rspUserData == null) {
            rspUserData = RSPSession.getInstance().getUserData();
        }
        return rspUserData;
    }

    public static void invalidate() {
        rspUserData = null;
    }

    public static void setUserData(RSPUserData userData) {

        RSPSession.getInstance().saveUserData(userData);
        invalidate();
    }

    public ArrayList<RSPPermissions> getPermissions() {

        return permissions;
    }

    public RSPUserInfo getUserInfo() {

        return userInfo;
    }

    public boolean isPermExist(String menu_Id) {

        ArrayList<RSPPermissions> permissions = this.getPermissions();
        // Matches case-insensitively through RSPPermissions.equals and searches the top-level
        // entries only, not subMenus.
        return permissions != null && permissions.size() > 0 && permissions.contains(new RSPPermissions(menu_Id));
    }

    public void setPermissions(ArrayList<RSPPermissions> permissions) {
        this.permissions = permissions;
    }

    public void setUserInfo(RSPUserInfo userInfo) {
        this.userInfo = userInfo;
    }


}
