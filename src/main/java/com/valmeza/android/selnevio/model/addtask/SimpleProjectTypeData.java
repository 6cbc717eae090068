/*
 * Gson wrapper holding response metadata under "META" and a list of project types under "DATA",
 * passed between Android components as a Parcelable. Only the list goes into the parcel, through
 * SimpleProjectType's own CREATOR, so meta is null after a round trip.
 */
package com.valmeza.android.selnevio.model.addtask;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.account.managers.models.login.MetaData;

import java.util.ArrayList;
import java.util.List;

public class SimpleProjectTypeData implements Parcelable {

  public static final Creator<SimpleProjectTypeData> CREATOR =
      new Creator<SimpleProjectTypeData>() {
        @Override
        public SimpleProjectTypeData createFromParcel(Parcel in) {
          return new SimpleProjectTypeData(in);
        }

        @Override
        public SimpleProjectTypeData[] newArray(int size) {
          return new SimpleProjectTypeData[size];
        }
      };
  @SerializedName("META")
  private MetaData meta;
  @SerializedName("DATA")
  private List<SimpleProjectType> taskProjectTypeDataList = new ArrayList<>();

  public SimpleProjectTypeData() {
  }

  /**
   * Reads only the typed list; meta is left null because writeToParcel does not write it.
   */
  public SimpleProjectTypeData(Parcel in) {
    taskProjectTypeDataList = in.createTypedArrayList(SimpleProjectType.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public MetaData getMeta() {
    return meta;
  }

  public List<SimpleProjectType> getTaskProjectTypeDataList() {
    return taskProjectTypeDataList;
  }

  public void setMeta(MetaData meta) {
    this.meta = meta;
  }

  public void setTaskProjectTypeDataList(
      List<SimpleProjectType> taskProjectTypeDataList) {
    this.taskProjectTypeDataList = taskProjectTypeDataList;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeTypedList also handles a null list, which the parcel constructor then reads back as
    // null.
    dest.writeTypedList(taskProjectTypeDataList);
  }
}
