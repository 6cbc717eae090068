/*
 * Serializable Gson model for one permit, with public fields read from JSON and a getter for each.
 * getProfileDept also builds a display label. It parses permitDesc as a string-to-string JSON map
 * and looks up the entries for this permit's profileId and departmentId. That parse runs again on
 * every call.
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;

public class WalkPermit implements Serializable {

    @SerializedName("entityId")
    public String entityId;

    @SerializedName("profileId")
    public String profileId;

    @SerializedName("entityName")
    public String entityName;

    @SerializedName("permitDesc")
    public String permitDesc;

    @SerializedName("unitId")
    public String unitId;

    @SerializedName("userId")
    public String userId;

    @SerializedName("permitType")
    public String permitType;

    @SerializedName("unitLevel")
    public Integer unitLevel;

    @SerializedName("createdBy")
    public String createdBy;

    @SerializedName("creationTime")
    public String creationTime;

    @SerializedName("domainId")
    public Integer domainId;

    @SerializedName("departmentId")
    public String departmentId;

    @SerializedName("permitSequence")
    public Integer permitSequence;

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public Integer getDomainId() {
        return domainId;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getPermitDesc() {
        return permitDesc;
    }

    public Integer getPermitSequence() {
        return permitSequence;
    }

    public String getPermitType() {
        return permitType;
    }

    public String getProfileDept() {
        // permitDesc is a JSON map keyed by "PROFILE-<id>" and "DEPT-<id>"
        Gson gson = SelneVioUtils.createGson();
        // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type, which a
        // plain class literal would lose, so Gson yields string values.
        Type listType = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // permitDesc must hold a JSON object of string values, and malformed text makes Gson throw
        // JsonSyntaxException.
        HashMap<String,String> hashMap = gson.fromJson(getPermitDesc(), listType);

        // Keys are built by string concatenation, so a null id looks up "PROFILE-null" or
        // "DEPT-null", which misses and yields null.
        String profile = hashMap.get("PROFILE-" + getProfileId());
        String dept = hashMap.get("DEPT-" + getDepartmentId());

        // Missing or empty parts collapse. Profile "Inspector" with dept "Safety" gives "Inspector
        // - Safety". A dept alone gives " - Safety" with a leading separator, a profile alone
        // gives "Inspector", and neither gives "".
        if (TextUtils.isEmpty(profile)) profile = "";
        dept = TextUtils.isEmpty(dept) ? "" : " - " + dept;

        return profile + dept;
    }


    public String getProfileId() {
        return profileId;
    }

    public String getUnitId() {
        return unitId;
    }

    public Integer getUnitLevel() {
        return unitLevel;
    }

    public String getUserId() {
        return userId;
    }
}
