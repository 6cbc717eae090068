/*
 * Models one top-level service menu entry that Gson reads from JSON, holding its text, id,
 * sequence number and a list of ModuleSubMenu children. The entry can be passed between Android
 * components as a Parcel. CREATOR rebuilds it through the protected constructor, which reads
 * fields in the exact order writeToParcel writes them, after SuperMenu's expanded flag.
 */
package com.valmeza.android.selnevio.project.modules;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ModuleServiceMenu extends SuperMenu implements Parcelable, Serializable {

    public static final Creator<ModuleServiceMenu> CREATOR = new Creator<ModuleServiceMenu>() {
        @Override
        public ModuleServiceMenu createFromParcel(Parcel in) {
            return new ModuleServiceMenu(in);
        }

        @Override
        public ModuleServiceMenu[] newArray(int size) {
            return new ModuleServiceMenu[size];
        }
    };
    @SerializedName("menuText")
    public String menuText;
    @SerializedName("subMenus")
    private ArrayList<ModuleSubMenu> subMenus;
    @SerializedName("menuId")
    public String menuId;
    @SerializedName("seqNo")
    public int seqNo;

    /**
     * The reads must match the writeToParcel order: the SuperMenu byte, menuText, the typed
     * sub-menu list, then menuId. seqNo is not in the parcel, so it stays 0 in an unparcelled
     * copy.
     */
    protected ModuleServiceMenu(Parcel in) {
        super(in);
        menuText = in.readString();
        subMenus = in.createTypedArrayList(ModuleSubMenu.CREATOR);
        menuId = in.readString();
    }

    public ArrayList<ModuleSubMenu> getSubMenus() {
        return subMenus;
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
        dest.writeString(menuText);
        dest.writeTypedList(subMenus);
        dest.writeString(menuId);
    }
}
