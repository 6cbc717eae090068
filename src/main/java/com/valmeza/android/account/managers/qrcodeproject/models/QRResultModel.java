/*
 * Carries the settings held in a scanned QR code's JSON: client, domain and server values, plus
 * switches that show or hide features. Gson fills the fields through the JSON keys in the
 * annotations. Several keys differ from the field names, so a field can be renamed without
 * affecting parsing, but changing an annotation does affect it. A key that is left out keeps
 * whatever the field initializers and the constructor set, and every other field stays null.
 * Boolean and Double getters can therefore return null, and callers must check before unboxing
 * them.
 */
package com.valmeza.android.account.managers.qrcodeproject.models;

import com.google.gson.annotations.SerializedName;

public final class QRResultModel {

    @SerializedName("clientName")
    private String clientName;

    @SerializedName("deviceToken")
    private String deviceToken;

    /**
     * Starts as an empty string rather than null, so a JSON without domainId yields "" from
     * getDomainId.
     */
    @SerializedName("domainId")
    private String domainId = "";

    @SerializedName("domainMap")
    private String domainMap;

    /**
     * Read from the upper-case key DOMAINS, unlike the camel-case keys around it.
     */
    @SerializedName("DOMAINS")
    private String domains;

    @SerializedName("emailLogAddress")
    private String emailLogAddress;

    @SerializedName("environmentType")
    private String environmentType;

    /**
     * Has no default here, so it stays null when the key is absent.
     */
    @SerializedName("isMixedModeAuthEnabled")
    private Boolean isMixedModeAuthEnabled;

    @SerializedName("kernelWebUrl")
    private String kernelWebUrl;

    /**
     * Read from the JSON key languageSelection, while the getter and setter use the field name
     * langList instead.
     */
    @SerializedName("languageSelection")
    private String langList;

    @SerializedName("localeEnabled")
    private Boolean localeEnabled;

    @SerializedName("message")
    private String message;

    /**
     * Held as a Double, so a value such as 2.5 keeps its fraction, and an absent key leaves null.
     */
    @SerializedName("minVersion")
    private Double minVersion;

    @SerializedName("showBioMetricLogin")
    private Boolean showBioMetricLogin;

    @SerializedName("showClearData")
    private Boolean showClearData;

    @SerializedName("showDasRegCode")
    private Boolean showDasRegCode;

    /**
     * Defaults to true, unlike the other show flags, so an absent showEmailLog key leaves email
     * logging shown.
     */
    @SerializedName("showEmailLog")
    private Boolean showEmailLog = true;

    @SerializedName("showScanCode")
    private Boolean showScanCode;

    @SerializedName("showSharedDeviceToggle")
    private Boolean showSharedDeviceToggle;

    @SerializedName("ssoProviders")
    private String ssoProviders;

    @SerializedName("status")
    private String status;

    @SerializedName("theme")
    private String theme;

    /**
     * Sets five show flags to false. When Gson builds the object through this no-argument
     * constructor, an absent key then hides the feature instead of leaving null. Field
     * initializers such as those for domainId and showEmailLog run before this body. One Boolean
     * instance is shared by all five fields, which works because Boolean is immutable and the
     * setters only replace references.
     */
    public QRResultModel() {
        Boolean boolExpr = false;
        this.showScanCode = boolExpr;
        this.showDasRegCode = boolExpr;
        this.showBioMetricLogin = boolExpr;
        this.showSharedDeviceToggle = boolExpr;
        this.showClearData = boolExpr;
    }

    public final String getClientName() {
        return this.clientName;
    }

    public final String getDeviceToken() {
        return this.deviceToken;
    }

    public final String getDomainId() {
        return this.domainId;
    }

    public final String getDomainMap() {
        return this.domainMap;
    }

    public final String getDomains() {
        return this.domains;
    }

    public final String getEmailLogAddress() {
        return this.emailLogAddress;
    }

    public final String getEnvironmentType() {
        return this.environmentType;
    }

    public final String getKernelWebUrl() {
        return this.kernelWebUrl;
    }

    public final String getLangList() {
        return this.langList;
    }

    public final Boolean getLocaleEnabled() {
        return this.localeEnabled;
    }

    public final String getMessage() {
        return this.message;
    }

    public final Double getMinVersion() {
        return this.minVersion;
    }

    public final Boolean getShowBioMetricLogin() {
        return this.showBioMetricLogin;
    }

    public final Boolean getShowClearData() {
        return this.showClearData;
    }

    public final Boolean getShowDasRegCode() {
        return this.showDasRegCode;
    }

    public final Boolean getShowEmailLog() {
        return this.showEmailLog;
    }

    public final Boolean getShowScanCode() {
        return this.showScanCode;
    }

    public final Boolean getShowSharedDeviceToggle() {
        return this.showSharedDeviceToggle;
    }

    public final String getSsoProviders() {
        return this.ssoProviders;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getTheme() {
        return this.theme;
    }

    /**
     * This getter matches the field name isMixedModeAuthEnabled, while its setter drops the is
     * prefix, so the pair do not follow the usual bean naming.
     */
    public final Boolean isMixedModeAuthEnabled() {
        return this.isMixedModeAuthEnabled;
    }

    public final void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public final void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public final void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public final void setDomainMap(String domainMap) {
        this.domainMap = domainMap;
    }

    public final void setDomains(String domains) {
        this.domains = domains;
    }

    public final void setEmailLogAddress(String emailLogAddress) {
        this.emailLogAddress = emailLogAddress;
    }

    public final void setEnvironmentType(String environmentType) {
        this.environmentType = environmentType;
    }

    public final void setKernelWebUrl(String kernelWebUrl) {
        this.kernelWebUrl = kernelWebUrl;
    }

    public final void setLangList(String langList) {
        this.langList = langList;
    }

    public final void setLocaleEnabled(Boolean localeEnabled) {
        this.localeEnabled = localeEnabled;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setMinVersion(Double minVersion) {
        this.minVersion = minVersion;
    }

    public final void setMixedModeAuthEnabled(Boolean isMixedModeAuthEnabled) {
        this.isMixedModeAuthEnabled = isMixedModeAuthEnabled;
    }

    public final void setShowBioMetricLogin(Boolean showBioMetricLogin) {
        this.showBioMetricLogin = showBioMetricLogin;
    }

    public final void setShowClearData(Boolean showClearData) {
        this.showClearData = showClearData;
    }

    public final void setShowDasRegCode(Boolean showDasRegCode) {
        this.showDasRegCode = showDasRegCode;
    }

    public final void setShowEmailLog(Boolean showEmailLog) {
        this.showEmailLog = showEmailLog;
    }

    public final void setShowScanCode(Boolean showScanCode) {
        this.showScanCode = showScanCode;
    }

    public final void setShowSharedDeviceToggle(Boolean showSharedDeviceToggle) {
        this.showSharedDeviceToggle = showSharedDeviceToggle;
    }

    public final void setSsoProviders(String ssoProviders) {
        this.ssoProviders = ssoProviders;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setTheme(String theme) {
        this.theme = theme;
    }
}
