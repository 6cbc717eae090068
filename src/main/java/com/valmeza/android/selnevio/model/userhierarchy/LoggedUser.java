package com.valmeza.android.selnevio.model.userhierarchy;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.account.managers.models.usersession.AssumableRole;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the loggedUser list. Every list field starts empty, so a reply that leaves a key
 * out gives callers an empty list, not null.
 */
public class LoggedUser {

    @SerializedName("assumableRoles")
    private List<AssumableRole> assumableRoles = new ArrayList<AssumableRole>();

    /**
     * Elements are typed Object, so Gson fills them with its generic forms (maps, lists, strings,
     * numbers), not a model class. Callers must cast.
     */
    @SerializedName("currentRoles")
    private List<Object> currentRoles = new ArrayList<Object>();

    /**
     * Holds UserDepartment trees, not DeptHierarchy objects. Each entry can carry childDepartments
     * to any depth.
     */
    @SerializedName("deptHierarchy")
    private List<UserDepartment> deptHierarchy = new ArrayList<UserDepartment>();

    @SerializedName("deptId")
    private String deptId;

    @SerializedName("deptName")
    private String deptName;

    @SerializedName("profileId")
    private String profileId;

    @SerializedName("profileName")
    private String profileName;

    /**
     * The JSON key is singular though it holds a list. The annotation, not the field name, decides
     * the match.
     */
    @SerializedName("switchableUnit")
    private List<SwitchableUnit> switchableUnit = new ArrayList<SwitchableUnit>();

    /**
     * The JSON keys use underscores (unit_Id, unit_Org_Level) while the fields do not, so keep the
     * annotations when renaming.
     */
    @SerializedName("unit_Id")
    private String unitId;

    @SerializedName("unit_Org_Level")
    private String unitOrgLevel;

    /**
     * A single object, not a list. It is null when the reply has no userContactInfo key.
     */
    @SerializedName("userContactInfo")
    private UserContactInfo userContactInfo;

    @SerializedName("userId")
    private String userId;

    @SerializedName("userName")
    private String userName;

    /**
     * @return The assumableRoles
     */
    public List<AssumableRole> getAssumableRoles() {
        return assumableRoles;
    }

    /**
     * @return The currentRoles
     */
    public List<Object> getCurrentRoles() {
        return currentRoles;
    }

    /**
     * @return The deptHierarchy
     */
    public List<UserDepartment> getDeptHierarchy() {
        return deptHierarchy;
    }

    /**
     * @return The deptId
     */
    public String getDeptId() {
        return deptId;
    }

    /**
     * @return The deptName
     */
    public String getDeptName() {
        return deptName;
    }

    /**
     * @return The profileId
     */
    public String getProfileId() {
        return profileId;
    }

    /**
     * @return The profileName
     */
    public String getProfileName() {
        return profileName;
    }

    /**
     * @return The switchableUnit
     */
    public List<SwitchableUnit> getSwitchableUnit() {
        return switchableUnit;
    }

    /**
     * @return The unitId
     */
    public String getUnitId() {
        return unitId;
    }

    /**
     * @return The unitOrgLevel
     */
    public String getUnitOrgLevel() {
        return unitOrgLevel;
    }

    /**
     * @return The userContactInfo
     */
    public UserContactInfo getUserContactInfo() {
        return userContactInfo;
    }

    /**
     * @return The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return The userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param assumableRoles The assumableRoles
     */
    public void setAssumableRoles(List<AssumableRole> assumableRoles) {
        // The setters store the list they are given, not a copy, so later changes to the caller's
        // list show up here.
        this.assumableRoles = assumableRoles;
    }

    /**
     * @param currentRoles The currentRoles
     */
    public void setCurrentRoles(List<Object> currentRoles) {
        this.currentRoles = currentRoles;
    }

    /**
     * @param deptHierarchy The deptHierarchy
     */
    public void setDeptHierarchy(List<UserDepartment> deptHierarchy) {
        this.deptHierarchy = deptHierarchy;
    }

    /**
     * @param deptId The deptId
     */
    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * @param deptName The deptName
     */
    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /**
     * @param profileId The profileId
     */
    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    /**
     * @param profileName The profileName
     */
    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    /**
     * @param switchableUnit The switchableUnit
     */
    public void setSwitchableUnit(List<SwitchableUnit> switchableUnit) {
        this.switchableUnit = switchableUnit;
    }

    /**
     * @param unitId The unitId
     */
    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * @param unitOrgLevel The unitOrgLevel
     */
    public void setUnitOrgLevel(String unitOrgLevel) {
        this.unitOrgLevel = unitOrgLevel;
    }

    /**
     * @param userContactInfo The userContactInfo
     */
    public void setUserContactInfo(UserContactInfo userContactInfo) {
        this.userContactInfo = userContactInfo;
    }

    /**
     * @param userId The userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @param userName The userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

}
