package com.valmeza.android.account.managers.qrcodeproject.models;

import com.google.gson.annotations.SerializedName;

public final class QRResultModel {

    @SerializedName("clientName")
    private String clientName;

    @SerializedName("deviceToken")
    private String deviceToken;

    @SerializedName("domainId")
    private String domainId = "";

    @SerializedName("domainMap")
    private String domainMap;

    @SerializedName("DOMAINS")
    private String domains;

    @SerializedName("emailLogAddress")
    private String emailLogAddress;

    @SerializedName("environmentType")
    private String environmentType;

    @SerializedName("isMixedModeAuthEnabled")
    private Boolean isMixedModeAuthEnabled;

    @SerializedName("kernelWebUrl")
    private String kernelWebUrl;

    @SerializedName("languageSelection")
    private String langList;

    @SerializedName("localeEnabled")
    private Boolean localeEnabled;

    @SerializedName("message")
    private String message;

    @SerializedName("minVersion")
    private Double minVersion;

    @SerializedName("showBioMetricLogin")
    private Boolean showBioMetricLogin;

    @SerializedName("showClearData")
    private Boolean showClearData;

    @SerializedName("showDasRegCode")
    private Boolean showDasRegCode;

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

    public final Boolean isMixedModeAuthEnabled() {
        return this.isMixedModeAuthEnabled;
    }

    public final void setClientName(String str) {
        this.clientName = str;
    }

    public final void setDeviceToken(String str) {
        this.deviceToken = str;
    }

    public final void setDomainId(String str) {
        this.domainId = str;
    }

    public final void setDomainMap(String str) {
        this.domainMap = str;
    }

    public final void setDomains(String str) {
        this.domains = str;
    }

    public final void setEmailLogAddress(String str) {
        this.emailLogAddress = str;
    }

    public final void setEnvironmentType(String str) {
        this.environmentType = str;
    }

    public final void setKernelWebUrl(String str) {
        this.kernelWebUrl = str;
    }

    public final void setLangList(String str) {
        this.langList = str;
    }

    public final void setLocaleEnabled(Boolean bool) {
        this.localeEnabled = bool;
    }

    public final void setMessage(String str) {
        this.message = str;
    }

    public final void setMinVersion(Double d) {
        this.minVersion = d;
    }

    public final void setMixedModeAuthEnabled(Boolean bool) {
        this.isMixedModeAuthEnabled = bool;
    }

    public final void setShowBioMetricLogin(Boolean bool) {
        this.showBioMetricLogin = bool;
    }

    public final void setShowClearData(Boolean bool) {
        this.showClearData = bool;
    }

    public final void setShowDasRegCode(Boolean bool) {
        this.showDasRegCode = bool;
    }

    public final void setShowEmailLog(Boolean bool) {
        this.showEmailLog = bool;
    }

    public final void setShowScanCode(Boolean bool) {
        this.showScanCode = bool;
    }

    public final void setShowSharedDeviceToggle(Boolean bool) {
        this.showSharedDeviceToggle = bool;
    }

    public final void setSsoProviders(String str) {
        this.ssoProviders = str;
    }

    public final void setStatus(String str) {
        this.status = str;
    }

    public final void setTheme(String str) {
        this.theme = str;
    }
}
