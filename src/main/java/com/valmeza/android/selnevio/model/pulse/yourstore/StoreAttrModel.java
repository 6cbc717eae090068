/*
 * Holds one description/value pair filled by Gson from its SerializedName keys and sends it
 * through a Parcel, where CREATOR rebuilds it on the receiving side.
 */
package com.valmeza.android.selnevio.model.pulse.yourstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One "Your store" attribute of a feed: its description and value (parsed with Gson, passed to
 * StoreAttrFragment as a Parcelable list).
 */
public class StoreAttrModel implements Parcelable {

    @SerializedName("desc")
    private String desc;

    @SerializedName("value")
    private String value;

    /**
     * Reads desc then value, the same order writeToParcel uses; the two must change together.
     */
    protected StoreAttrModel(Parcel in) {
        desc = in.readString();
        value = in.readString();
    }

    public static final Creator<StoreAttrModel> CREATOR = new Creator<StoreAttrModel>() {
        @Override
        public StoreAttrModel createFromParcel(Parcel in) {
            return new StoreAttrModel(in);
        }

        @Override
        public StoreAttrModel[] newArray(int size) {
            return new StoreAttrModel[size];
        }
    };

    public String getDesc() {
        return desc;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        // 0 because only two strings are written, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(value);
    }
}
