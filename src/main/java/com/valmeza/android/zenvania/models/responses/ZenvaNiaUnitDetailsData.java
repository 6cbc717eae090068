/*
 * Holds one execution row for a store: store and project identifiers, dates, assignment and survey
 * fields, and display flags. The assigned user name, date, hierarchy, person and status
 * description pass through StringUtils.htmlDecoded on each read, while the fields keep the parsed
 * text. Equality and hashing combine storeId and assignToUserSkey, so one store assigned to two
 * users gives two distinct entries.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;
import java.util.Objects;

public class ZenvaNiaUnitDetailsData implements Serializable {

    @SerializedName("status")
    private boolean status;

    @SerializedName("complSurvey")
    private boolean complSurvey;

    @SerializedName("storeId")
    private String storeId;

    @SerializedName("assignToUserSkey")
    private int assignToUserSkey;

    @SerializedName("unitSkey")
    private int unitSkey;

    @SerializedName("endDate")
    private String endDate;



    @SerializedName("complSurveySkey")
    private String complSurveySkey;

    @SerializedName("statusDesc")
    private String statusDesc;

    @SerializedName("showStatus")
    private boolean showStatus;

    @SerializedName("projSkey")
    private int projSkey;

    @SerializedName("hierarchy")
    private String hierarchy;

    @SerializedName("startDate")
    private String startDate;

    @SerializedName("person")
    private String person;

    @SerializedName("showAssignUser")
    private boolean showAssignUser;

    @SerializedName("assignToUserName")
    private String assignToUserName;

    @SerializedName("fcSurveySkey")
    private int  fcSurveySkey;

    @SerializedName("fcSurvey")
    private boolean  fcSurvey;

    @SerializedName("showAssignment")
    private boolean showAssignment;

    @SerializedName("storeName")
    private String storeName;

    @SerializedName("projCategory")
    private String projCategory;

    @SerializedName("date")
    private String date;

    public String getAssignToUserName() {
        return StringUtils.INSTANCE.htmlDecoded(assignToUserName);
    }

    public String getDate() {
        return StringUtils.INSTANCE.htmlDecoded(date);
    }

    public String getEndDate() {
        return endDate;
    }

    public String getHierarchy() {
        return StringUtils.INSTANCE.htmlDecoded(hierarchy);
    }

    public String getPerson() {
        return StringUtils.INSTANCE.htmlDecoded(person);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ZenvaNiaUnitDetailsData)) return false;
        ZenvaNiaUnitDetailsData that = (ZenvaNiaUnitDetailsData) o;
        // Objects.equals boxes the two ints and compares them by value. Example: storeId "S1" with
        // user key 5 equals another "S1" with key 5 even if their dates or status differ, but it
        // does not equal "S1" with key 6. A null storeId matches only another null storeId.
        return Objects.equals(storeId, that.storeId) && Objects.equals(assignToUserSkey, that.assignToUserSkey);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal rows get the same hash. Neither field
        // may change while an instance sits in a HashSet or serves as a HashMap key.
        return Objects.hash(storeId, assignToUserSkey);
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatusDesc() {
        return StringUtils.INSTANCE.htmlDecoded(statusDesc);
    }

    public boolean isShowAssignUser() {
        return showAssignUser;
    }

}
