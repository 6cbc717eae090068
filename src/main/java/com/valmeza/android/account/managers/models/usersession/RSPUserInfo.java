/*
 * Holds the signed-in user's profile, unit, locale, links and role lists as read from JSON by
 * Gson, with a getter and, for most values, a setter. Most fields start as "" or 0, and the public
 * no-argument constructor lets Gson run those initializers, so a key missing from the JSON leaves
 * "" rather than null. isSwitch, dateFormat, cognosLogoutUri, the two role lists and waterMarkUrl
 * have no initializer and stay null when absent.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RSPUserInfo implements Serializable{

    /**
     * An explicit JSON null still overrides the "" default, because Gson assigns null to object
     * fields it reads; only missing keys keep the default.
     */
    @SerializedName("loginAuthToken")
    private String loginAuthToken = "";


    @SerializedName("userId")
    private String UserId = "";


    @SerializedName("profileId")
    private String profileId = "";


    @SerializedName("userName")
    private String userName = "";

    @SerializedName("deptId")
    private String deptId = "";

    /**
     * Filled from either "unitId" or "storeId"; Gson writes it back out as "unitId".
     */
    @SerializedName(value = "unitId", alternate = {"storeId"})
    private String unitId = "";

    /**
     * Kept as a string, not a boolean, and null when the key is missing.
     */
    @SerializedName("isSwitch")
    private String isSwitch;

    @SerializedName("jobTitle")
    private String jobTitle = "";


    /**
     * Read as an int, so a quoted number such as "3" still parses, but non-numeric text makes Gson
     * throw; unitOrgLevel and maxOrgLevel below stay strings.
     */
    @SerializedName("orgLevel")
    private int orgLevel = 0;


    @SerializedName("timeZoneLong")
    private String timeZoneLong = "";


    /**
     * Filled from either "langCode" or "localeCode".
     */
    @SerializedName(value = "langCode", alternate = {"localeCode"})
    private String langCode = "";


    @SerializedName("departmentName")
    private String departmentName = "";


    @SerializedName("unitName")
    private String unitName = "";

    @SerializedName("profileName")
    private String profileName = "";


    @SerializedName("parentUnitId")
    private String parentUnitId = "";


    @SerializedName("parentUnitSKey")
    private String parentUnitSKey = "";


    @SerializedName("unitSKey")
    private String unitSKey = "";


    @SerializedName("unitOrgLevel")
    private String unitOrgLevel = "";


    @SerializedName("maxOrgLevel")
    private String maxOrgLevel = "";


    @SerializedName("cognosUrl")
    private String cognosUrl = "";


    @SerializedName("docViewer")
    private String docViewer = "";


    @SerializedName("docUrl")
    private String docUrl = "";


    @SerializedName("dateFormat")
    private String dateFormat;


    @SerializedName("unitCategory")
    private String unitCategory = "";

    @SerializedName("cognosLogoutUri")
    private String cognosLogoutUri;

    @SerializedName("sessionTimeOut")
    private String sessionTimeOut = "";

    /**
     * Package-private with no initializer, so it is null when absent; the getter and setter share
     * the same list reference without copying it.
     */
    @SerializedName("currentRoles")
    ArrayList<AssumableRole> currentRoles;

    @SerializedName("assumableRoles")
    ArrayList<AssumableRole> assumableRoles;


    @SerializedName("currentView")
    private String currentView = "";

    @SerializedName("waterMarkUrl")
    private String waterMarkUrl;

    /**
     * Gson builds instances through this constructor, so the field initializers run. Without a
     * no-argument constructor Gson would allocate the object without them, and missing keys would
     * leave null.
     */
    public RSPUserInfo() {
    }

    /**
     * Returns the live list, possibly null; edits made by the caller change this object.
     */
    public ArrayList<AssumableRole> getAssumableRoles() {
        return assumableRoles;
    }

    /**
     * Has no setter, so only deserialization fills it.
     */
    public String getCognosLogoutUri() {
        return cognosLogoutUri;
    }

    public String getCognosUrl() {
        return cognosUrl;
    }

    public ArrayList<AssumableRole> getCurrentRoles() {
        return currentRoles;
    }

    public String getCurrentView() {
        return currentView;
    }

    /**
     * May return null, unlike most getters here, which fall back to "".
     */
    public String getDateFormat() {
        return dateFormat;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public String getDocViewer() {
        return docViewer;
    }

    public String getIsSwitch() {
        return isSwitch;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getLoginAuthToken() {
        return loginAuthToken;
    }

    public String getMaxOrgLevel() {
        return maxOrgLevel;
    }

    /**
     * Returns 0 when the key was missing.
     */
    public int getOrgLevel() {
        return orgLevel;
    }

    public String getParentUnitId() {
        return parentUnitId;
    }

    public String getParentUnitSKey() {
        return parentUnitSKey;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getSessionTimeOut() {
        return sessionTimeOut;
    }

    public String getTimeZoneLong() {
        return timeZoneLong;
    }

    public String getUnitCategory() {
        return unitCategory;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUnitOrgLevel() {
        return unitOrgLevel;
    }

    public String getUnitSKey() {
        return unitSKey;
    }

    /**
     * Backed by the UserId field, which is read and written under the JSON key "userId".
     */
    public String getUserId() {
        return UserId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Null when the key was missing.
     */
    public String getWaterMarkUrl() {
        return waterMarkUrl;
    }

    public void setAssumableRoles(ArrayList<AssumableRole> assumableRoles) {
        this.assumableRoles = assumableRoles;
    }

    public void setCognosUrl(String cognosUrl) {
        this.cognosUrl = cognosUrl;
    }

    /**
     * Keeps the passed list itself, so later edits to that list show through getCurrentRoles.
     */
    public void setCurrentRoles(ArrayList<AssumableRole> currentRole) {
        this.currentRoles = currentRole;
    }

    public void setCurrentView(String currentView) {
        this.currentView = currentView;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public void setDocViewer(String docViewer) {
        this.docViewer = docViewer;
    }

    public void setIsSwitch(String isSwitch) {
        this.isSwitch = isSwitch;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setLoginAuthToken(String loginAuthToken) {
        this.loginAuthToken = loginAuthToken;
    }

    public void setMaxOrgLevel(String maxOrgLevel) {
        this.maxOrgLevel = maxOrgLevel;
    }

    public void setOrgLevel(int orgLevel) {
        this.orgLevel = orgLevel;
    }

    public void setParentUnitId(String parentUnitId) {
        this.parentUnitId = parentUnitId;
    }

    public void setParentUnitSKey(String parentUnitSKey) {
        this.parentUnitSKey = parentUnitSKey;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setSessionTimeOut(String sessionTimeOut) {
        this.sessionTimeOut = sessionTimeOut;
    }

    public void setTimeZoneLong(String timeZoneLong) {
        this.timeZoneLong = timeZoneLong;
    }

    public void setUnitCategory(String unitCategory) {
        this.unitCategory = unitCategory;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUnitOrgLevel(String unitOrgLevel) {
        this.unitOrgLevel = unitOrgLevel;
    }

    public void setUnitSKey(String unitSKey) {
        this.unitSKey = unitSKey;
    }

    /**
     * Assigns the UserId field that backs getUserId and the "userId" key.
     */
    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWaterMarkUrl(String waterMarkUrl) {
        this.waterMarkUrl = waterMarkUrl;
    }
}
