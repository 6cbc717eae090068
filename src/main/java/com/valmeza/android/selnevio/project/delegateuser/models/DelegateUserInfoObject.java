/*
 * Stores one user's contact and locale details both as a Gson-parsed server record and as a Room
 * row in the delegateUserInfoData table. userId is the primary key and the only field used by
 * equals and hashCode. Two objects with the same userId are therefore equal even when email, phone
 * or name differ, so hash-based collections keep one entry per user. Every field except isSelected
 * has a plain getter and setter, and isSelected is reached through getSelected and setSelected.
 */
package com.valmeza.android.selnevio.project.delegateuser.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

@Entity(tableName = "delegateUserInfoData")
public class DelegateUserInfoObject implements Serializable {

    @SerializedName("carrier")
    private String carrier;

    @SerializedName("email")
    private String email;

    /**
     * Boxed Boolean, so it stays null when the JSON omits isSelected; callers that unbox
     * getSelected must handle null.
     */
    @SerializedName("isSelected")
    private Boolean isSelected;

    @SerializedName("phone")
    private String phone;

    @SerializedName("timeZoneLong")
    private String timeZoneLong;

    @SerializedName("timeZoneShort")
    private String timeZoneShort;

    @SerializedName("unitID")
    private String unitID;

    @SerializedName("userLang")
    private String userLang;

    /**
     * Room needs this key to be non-null, and no two rows in the table can share a userId.
     */
    @PrimaryKey
    @NonNull
    @SerializedName("userId")
    private String userId;

    @SerializedName("userName")
    private String userName;

    public String getCarrier() {
        return carrier;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setTimeZoneLong(String timeZoneLong) {
        this.timeZoneLong = timeZoneLong;
    }

    public String getTimeZoneLong() {
        return timeZoneLong;
    }

    public void setTimeZoneShort(String timeZoneShort) {
        this.timeZoneShort = timeZoneShort;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The exact class check means a subclass instance is never equal to a
        // DelegateUserInfoObject.
        if (obj == null || DelegateUserInfoObject.class != obj.getClass()) {
            return false;
        }

        DelegateUserInfoObject that = (DelegateUserInfoObject) obj;

        // Only userId is compared: records with userId "u1" but different emails are equal, and
        // Objects.equals counts two null ids as equal.
        return Objects.equals(userId, that.userId);
    }

    public String getTimeZoneShort() {
        return timeZoneShort;
    }

    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }

    public String getUnitID() {
        return unitID;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserLang(String userLang) {
        this.userLang = userLang;
    }

    @Override
    public int hashCode() {
        // Hashes userId alone, matching equals so that equal objects always produce the same hash.
        return Objects.hash(userId);
    }

    public String getUserLang() {
        return userLang;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
