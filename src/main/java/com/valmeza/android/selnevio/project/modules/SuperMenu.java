/*
 * Holds the expanded flag shared by ModuleServiceMenu and ModuleSubMenu. The flag is read from
 * JSON under the key "SuperMenu" and written to a Parcel as a single byte.
 */
package com.valmeza.android.selnevio.project.modules;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuperMenu implements Parcelable, Serializable {


    public static final Creator<SuperMenu> CREATOR = new Creator<SuperMenu>() {
        @Override
        public SuperMenu createFromParcel(Parcel in) {
            return new SuperMenu(in);
        }

        @Override
        public SuperMenu[] newArray(int size) {
            return new SuperMenu[size];
        }
    };
    @SerializedName("SuperMenu")
    public boolean isExpanded;

    protected SuperMenu(Parcel in) {
        // Any nonzero byte reads as true, though writeToParcel only writes 1 or 0. Both subclasses
        // read this byte first, so their parcels depend on it staying first.
        isExpanded = in.readByte() != 0;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getExpanded() {
        return isExpanded;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isExpanded ? 1 : 0));
    }
}
