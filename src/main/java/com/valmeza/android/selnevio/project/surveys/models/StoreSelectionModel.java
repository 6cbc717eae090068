/*
 * Records a unit chosen for assignment, optionally tied to a scheduled profile, department and
 * user, and keeps a permission description beside it. The constructor that takes a walk permit, a
 * user and a distribution entry fills every field and builds that description. The string
 * constructor sets only the three unit fields. The description is stored as JSON text and rebuilt
 * into a fresh WalkPermDesc on each getWalkPermDesc call, so edits to a returned object persist
 * only after being passed to updateWalkPermDescription. Equality and hashing centre on assignUnit.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.DistributionModel;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.User;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkPermit;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.io.Serializable;

public class StoreSelectionModel implements Serializable {

    /**
     * Holds a WalkPermDesc as JSON text. setWalkPermDesc and updateWalkPermDescription write it,
     * and getWalkPermDesc parses it back.
     */
    @SerializedName("walkPermDesc")
    private String walkPermDesc;

    /**
     * Marked transient, so Java serialization skips it and it is null after deserialization. It is
     * set only through setProfileDept.
     */
    @SerializedName("walkPermDesc")
    private transient ProfileDept profileDept = null;

    @SerializedName("assignUnit")
    private String assignUnit;

    @SerializedName("assignUnitName")
    private String assignUnitName;

    @SerializedName("assignUnitTimeZone")
    private String assignUnitTimeZone;

    @SerializedName("unitId")
    private String unitId;

    @SerializedName("scheduledProfile")
    private String scheduledProfile;

    @SerializedName("scheduledDept")
    private String scheduledDept;

    @SerializedName("scheduledUser")
    private String scheduledUser;

    @SerializedName("unitLevel")
    private String unitLevel;

    /**
     * Holds role, user and unit labels under the upper-case JSON keys ROLE, USER and UNIT; it is
     * the object form of the outer walkPermDesc text.
     */
    public class WalkPermDesc implements Serializable {

        @SerializedName("ROLE")
        private String ROLE;

        @SerializedName("UNIT")
        private String UNIT;

        @SerializedName("USER")
        private String USER;

        /**
         * Argument order is role, user, unit. setWalkPermDesc passes the permit's
         * profile-department text as the role and the unit description as the unit.
         */
        public WalkPermDesc(String role, String user, String unit) {
            this.ROLE = role;
            this.USER = user;
            this.UNIT = unit;
        }

        public String getROLE() {
            return this.ROLE;
        }

        public String getUNIT() {
            return this.UNIT;
        }

        public String getUSER() {
            return this.USER;
        }

        public void setROLE(String str) {
            this.ROLE = str;
        }

        public void setUNIT(String str) {
            this.UNIT = str;
        }

        public void setUSER(String str) {
            this.USER = str;
        }

        /**
         * Produces the same JSON form that the outer class stores in walkPermDesc.
         */
        public String toString() {
            return SelneVioUtils.createGson().toJson(this);
        }
    }

    public StoreSelectionModel() {
    }

    /**
     * Leaves all schedule fields null, so equals compares a model built this way by assignUnit
     * only.
     */
    public StoreSelectionModel(String assignUnit, String assignUnitName, String assignUnitTimeZone) {
        this.assignUnit = assignUnit;
        this.assignUnitName = assignUnitName;
        this.assignUnitTimeZone = assignUnitTimeZone;
    }

    /**
     * walkPermit and distributionModel are dereferenced directly, so both must be non-null; only
     * user may be null. The distribution key fills both assignUnit and unitId.
     */
    public StoreSelectionModel(WalkPermit walkPermit, User user, DistributionModel distributionModel) {
        this.assignUnit = distributionModel.getKey();
        this.assignUnitName = distributionModel.getDescription();
        this.unitId = distributionModel.getKey();
        this.assignUnitTimeZone = distributionModel.getTimeZone();
        this.scheduledProfile = walkPermit.getProfileId();
        this.scheduledDept = walkPermit.getDepartmentId();
        // A missing user becomes an empty string rather than null, so a model built here never has
        // all three schedule fields null and always takes the full-comparison branch of equals on
        // its own side.
        this.scheduledUser = user != null ? user.getUserId() : "";
        // Unit level is kept as text; for example, a level of 3 is stored as "3".
        this.unitLevel = String.valueOf(walkPermit.getUnitLevel());
        setWalkPermDesc(walkPermit, distributionModel.getDescription(), user);
    }

    /**
     * Builds the description from the permit's profile-department text, the user's name (empty
     * when user is null) and the unit description, then stores it as JSON.
     */
    private void setWalkPermDesc(WalkPermit walkPermit, String unitDescription, User user) {
        String profileDept = walkPermit.getProfileDept();
        String userName = user != null ? user.getUserName() : "";
        this.walkPermDesc = SelneVioUtils.createGson().toJson(new WalkPermDesc(profileDept, userName, unitDescription));
    }

    /**
     * Example: a model from the string constructor has no schedule, so it equals any model with
     * the same assignUnit. Two scheduled models for unit U1 differ if one has scheduledUser "" and
     * the other "u7".
     */
    public boolean equals(Object obj) {
        StoreSelectionModel storeSelectionModel = (StoreSelectionModel) obj;
        // Without a schedule on either model only the unit is compared
        if ((storeSelectionModel.scheduledProfile == null && storeSelectionModel.scheduledDept == null
                && storeSelectionModel.scheduledUser == null)
                || (this.scheduledProfile == null && this.scheduledDept == null && this.scheduledUser == null)) {
            return this.assignUnit.equals(storeSelectionModel.assignUnit);
        }
        // Reached only when both sides have at least one schedule field set. Each of this model's
        // four fields is compared with equals, so each must be non-null on this side.
        return this.assignUnit.equals(storeSelectionModel.assignUnit)
                && this.scheduledProfile.equals(storeSelectionModel.scheduledProfile)
                && this.scheduledDept.equals(storeSelectionModel.scheduledDept)
                && this.scheduledUser.equals(storeSelectionModel.scheduledUser);
    }

    public String getAssignUnit() {
        return this.assignUnit;
    }

    public String getAssignUnitName() {
        return this.assignUnitName;
    }

    public String getAssignUnitTimeZone() {
        return this.assignUnitTimeZone;
    }

    public ProfileDept getProfileDept() {
        return this.profileDept;
    }

    public String getScheduledDept() {
        return this.scheduledDept;
    }

    public String getScheduledProfile() {
        return this.scheduledProfile;
    }

    public String getScheduledUser() {
        return this.scheduledUser;
    }

    public String getUnitId() {
        return this.unitId;
    }

    public String getUnitLevel() {
        return this.unitLevel;
    }

    /**
     * Parses the stored JSON afresh on every call and returns a new object each time. Gson returns
     * null when the stored text is null.
     */
    public WalkPermDesc getWalkPermDesc() {
        return SelneVioUtils.createGson().fromJson(this.walkPermDesc, new TypeToken<WalkPermDesc>() {
        }.getType());
    }

    /**
     * Hashes assignUnit only. This agrees with both branches of equals, because equal models
     * always share assignUnit. A null assignUnit hashes to 0.
     */
    public int hashCode() {
        String str = this.assignUnit;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    public void setAssignUnit(String str) {
        this.assignUnit = str;
    }

    public void setAssignUnitName(String str) {
        this.assignUnitName = str;
    }

    public void setAssignUnitTimeZone(String str) {
        this.assignUnitTimeZone = str;
    }

    public void setProfileDept(ProfileDept profileDept) {
        this.profileDept = profileDept;
    }

    public void setScheduledDept(String str) {
        this.scheduledDept = str;
    }

    public void setScheduledProfile(String str) {
        this.scheduledProfile = str;
    }

    public void setScheduledUser(String str) {
        this.scheduledUser = str;
    }

    public void setUnitId(String str) {
        this.unitId = str;
    }

    public void setUnitLevel(String str) {
        this.unitLevel = str;
    }

    /**
     * Replaces the stored description with the JSON form of the given object; call this after
     * editing an object returned by getWalkPermDesc.
     */
    public void updateWalkPermDescription(WalkPermDesc walkPermDesc) {
        this.walkPermDesc = SelneVioUtils.createGson().toJson(walkPermDesc);
    }
}
