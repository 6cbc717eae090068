/*
 * Models one child entry of a service menu, which Gson deserializes and which travels through
 * Parcels like its parent. After the inherited expanded byte, redirectPage, menuText, menuId and
 * menuLevel are written and read back in that same order. formTraceId and seqNo are left out of
 * the parcel, so an unparcelled copy has formTraceId 0 and seqNo null.
 */
package com.valmeza.android.selnevio.project.modules;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModuleSubMenu extends SuperMenu implements Parcelable, Serializable {


    public static final Creator<ModuleSubMenu> CREATOR = new Creator<ModuleSubMenu>() {
        @Override
        public ModuleSubMenu createFromParcel(Parcel in) {
            return new ModuleSubMenu(in);
        }

        @Override
        public ModuleSubMenu[] newArray(int size) {
            return new ModuleSubMenu[size];
        }
    };
    @SerializedName("menuId")
    public String menuId;
    @SerializedName("menuText")
    public String menuText;
    @SerializedName("menuLevel")
    public String menuLevel;
    @SerializedName("redirectPage")
    public String redirectPage;
    @SerializedName("formTraceId")
    public long formTraceId;
    @SerializedName("seqNo")
    public Integer seqNo;

    /**
     * This constructor is public, unlike the parent's, and CREATOR calls it, including when
     * ModuleServiceMenu reads its typed list of sub-menus.
     */
    public ModuleSubMenu(Parcel in) {
        super(in);
        redirectPage = in.readString();
        menuText = in.readString();
        menuId = in.readString();
        menuLevel = in.readString();
    }

    public long getFormTraceId() {
        return formTraceId;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getMenuText() {
        return menuText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(redirectPage);
        dest.writeString(menuText);
        dest.writeString(menuId);
        dest.writeString(menuLevel);
    }
}
