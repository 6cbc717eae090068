/*
 * Holds one execution level filled by Gson from its SerializedName keys and carries it between
 * Android components as a Parcelable, writing and reading its two strings in one fixed order.
 */
package com.valmeza.android.selnevio.model.addtask;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** An execution level a project type can run at ("appExeLvl" of {@link SimpleProjectType}): its name and value. */
public class AppExecution implements Parcelable {

    public static final Creator<AppExecution> CREATOR = new Creator<AppExecution>() {
        @Override
        public AppExecution createFromParcel(Parcel in) {
            return new AppExecution(in);
        }

        @Override
        public AppExecution[] newArray(int size) {
            return new AppExecution[size];
        }
    };

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    /**
     * Reads name then value, the order writeToParcel writes them; the two sides must change
     * together or the fields swap.
     */
    protected AppExecution(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        // 0 because only strings are written, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }
}
