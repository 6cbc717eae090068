/*
 * Project type read by Gson and passed between Android components as a Parcelable. The parcel
 * constructor reads seven strings and then the AppExecution list in exactly the order
 * writeToParcel writes them, so the two must change together. iconPath is neither written nor
 * read, so it is null after a parcel round trip. getSafeExeLvl gives the chosen execution level
 * or, when none is set, the session's maximum org level.
 */
package com.valmeza.android.selnevio.model.addtask;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaProject;

import java.util.ArrayList;

public class SimpleProjectType implements Parcelable {

  /**
   * Android uses this to rebuild instances and arrays from a parcel.
   */
  public static final Creator<SimpleProjectType> CREATOR =
      new Creator<SimpleProjectType>() {
        @Override
        public SimpleProjectType createFromParcel(Parcel in) {
          return new SimpleProjectType(in);
        }

        @Override
        public SimpleProjectType[] newArray(int size) {
          return new SimpleProjectType[size];
        }
      };
  @SerializedName("appExeLvl")
  private ArrayList<AppExecution> appExeLvl = new ArrayList<AppExecution>();
  @SerializedName("pType")
  private String pType;
  /**
   * Typed as Object and not parcelled, so it survives only Gson reads, not parcel transfers.
   */
  @SerializedName("iconPath")
  private Object iconPath;
  @SerializedName("isSimpleProject")
  private String isSimpleProject;
  @SerializedName("pDesc")
  private String pDesc;
  @SerializedName("pTitle")
  private String pTitle;
  @SerializedName("pTypeColor")
  private String pTypeColor;
  @SerializedName("pTypeIcon")
  private String pTypeIcon;
  @SerializedName("selectedExeLvl")
  private String selectedExeLvl;

  /**
   * The read order must mirror writeToParcel field for field, or values land in the wrong fields.
   */
  protected SimpleProjectType(Parcel in) {
    pType = in.readString();
    isSimpleProject = in.readString();
    pDesc = in.readString();
    pTitle = in.readString();
    pTypeColor = in.readString();
    pTypeIcon = in.readString();
    selectedExeLvl = in.readString();
    appExeLvl = in.createTypedArrayList(AppExecution.CREATOR);
  }

  /**
   * Built from a ZenvaNiaProject: the colour is "", isSimpleProject, selectedExeLvl and iconPath
   * stay null, and appExeLvl stays an empty list.
   */
  public SimpleProjectType(ZenvaNiaProject zenvaNiaProject) {
    this.pType = zenvaNiaProject.getStrWkType();
    this.pDesc = zenvaNiaProject.getStrWkTypeDesc();
    this.pTitle = zenvaNiaProject.getTitle();
    this.pTypeColor = "";
    this.pTypeIcon = zenvaNiaProject.getStrWkTypeIcon();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public ArrayList<AppExecution> getAppExeLvl() {
    return appExeLvl;
  }

  public String getPDesc() {
    return pDesc;
  }

  public String getPTitle() {
    return pTitle;
  }

  public String getPType() {
    return pType;
  }

  /**
   * Null and "" both count as unset, so either falls back to RSPSession.getMaxOrgLevel().
   */
  public String getSafeExeLvl() {
    if (!TextUtils.isEmpty(selectedExeLvl)) {
      return selectedExeLvl;
    }
    return RSPSession.getInstance().getMaxOrgLevel();
  }

  public String getSelectedExeLvl() {
    return selectedExeLvl;
  }

  public void setSelectedExeLvl(String selectedExeLvl) {
    this.selectedExeLvl = selectedExeLvl;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(pType);
    dest.writeString(isSimpleProject);
    dest.writeString(pDesc);
    dest.writeString(pTitle);
    dest.writeString(pTypeColor);
    dest.writeString(pTypeIcon);
    dest.writeString(selectedExeLvl);
    // Written last, matching the parcel constructor, which reads the list after the seven strings.
    dest.writeTypedList(appExeLvl);
  }
}
