/*
 * Describes one menu permission read from JSON by Gson, with child menus nested in subMenus of the
 * same type. Identity is the menuId alone, compared case-insensitively by equals and hashCode.
 * Because of that, a bare RSPPermissions(id) works as a probe for indexOf and contains in getPerm
 * and in RSPUserData.isPermExist. compareTo orders entries by tabPosition for sorting.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class RSPPermissions implements Comparable<RSPPermissions>, Serializable{
    public static final String tempUserPerm = "TempUserPerm";
    @SerializedName("seqNo")
    private String seqNo;
    @SerializedName("menuLevel")
    private String menuLevel;
    @SerializedName("webUrl")
    private String webUrl;
    @SerializedName("menuId")
    private String menuId;
    @SerializedName(value = "menuName", alternate = {"displayLabel"})
    private String menuName;
    @SerializedName("sortOrder")
    private String sortOrder;
    @SerializedName("tabPosition")
    private int tabPosition;
    @SerializedName("defaultMenu")
    private boolean defaultMenu;
    @SerializedName("subMenus")
    private ArrayList<RSPPermissions> subMenus;

    public String getMenuId() {
        return menuId;
    }
    public String getMenuLevel() {
        return menuLevel;
    }

    public String getMenuName() {
        return menuName;
    }

    /**
     * Ignores this object's own fields and searches only the top-level list of the cached
     * RSPUserData, not subMenus. getPerm("menu1") finds an entry whose menuId is "MENU1"; null
     * comes back when nothing matches or the list is null.
     */
    public RSPPermissions getPerm(String menu_id) {
        ArrayList<RSPPermissions> permList = RSPUserData.getInstance().getPermissions();
        if(permList!=null) {
            int index = permList.indexOf(new RSPPermissions(menu_id));
            if(index!= -1) {
                return permList.get(index);
            }
        }
        return null;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public ArrayList<RSPPermissions> getSubMenus() {
        return subMenus;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isDefaultMenu() {
        return defaultMenu;
    }

    @Override
    public int compareTo(RSPPermissions o) {
        // Sorts ascending by tabPosition, so 1 comes before 3. Different menus with the same
        // tabPosition compare as 0, so a sorted set would keep only one of them.
        return Integer.valueOf(tabPosition).compareTo(o.getTabPosition());
    }

    /**
     * Builds a lookup key that holds only the menuId, for equality probes.
     */
    public RSPPermissions(String menuId) {
        this.menuId = menuId;
    }

    public RSPPermissions() {
    }

    @Override
    public boolean equals(Object obj) {
        if(this== obj)
            return true;
        if(!(obj instanceof RSPPermissions))
            return false;
        RSPPermissions permissions = (RSPPermissions) obj;
        // Case-insensitive, so "MENU1" equals "menu1". A null menuId equals only another null one.
        if (this.menuId == null || permissions.menuId == null)
            return this.menuId == permissions.menuId;
        return this.menuId.toLowerCase(Locale.ROOT).equals(permissions.menuId.toLowerCase(Locale.ROOT));
    }

    @Override
    public int hashCode() {
        // Lowercases with Locale.ROOT exactly as equals does, so IDs that differ only in case hash
        // alike whatever the device locale is; a null menuId hashes to 0.
        return menuId == null ? 0 : menuId.toLowerCase(Locale.ROOT).hashCode();
    }

    public void setDefaultMenu(boolean defaultMenu) {
        this.defaultMenu = defaultMenu;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    /**
     * Returns this so a probe can be built and configured in one expression.
     */
    public RSPPermissions setMenuIdWith(String menuId) {
        setMenuId(menuId);
        return this;
    }

    public void setMenuLevel(String menuLevel) {
        this.menuLevel = menuLevel;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public String toString() {
        return "{" +
                "seqNo='" + seqNo + '\'' +
                ", menuLevel='" + menuLevel + '\'' +
                ", webUrl='" + webUrl + '\'' +
                ", menuId='" + menuId + '\'' +
                ", menuName='" + menuName + '\'' +
                ", sortOrder='" + sortOrder + '\'' +
                ", tabPosition=" + tabPosition +
                ", defaultMenu=" + defaultMenu +
                ", subMenus=" + subMenus +
                '}';
    }
}
