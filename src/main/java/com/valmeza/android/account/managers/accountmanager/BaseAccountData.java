/*
 * Holds a user's account session as a Serializable bean that round-trips through Gson JSON:
 * getSerializeString writes every non-transient field, and getSerializeAccount builds a new
 * instance from such text. The auth token, domain id and locale code getters do not return stored
 * fields. They parse the raw login JSON strings on each call, so setLoginJsonResponse or
 * setLoginSuccessData must be called before those getters yield values.
 */
package com.valmeza.android.account.managers.accountmanager;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.account.managers.network.Certificate;
import com.valmeza.android.account.managers.network.cookies.QuotePreservingCookieJar;

import java.io.Serializable;
import java.net.URI;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAccountData implements Serializable {

    @SerializedName("certificateList")
    private List<Certificate> certificateList;

    @SerializedName("cookiesCache")
    private Map<URI, List<QuotePreservingCookieJar.HttpCookie>> cookiesCache;

    @SerializedName("domainId")
    private String domainId;

    @SerializedName("domainKey")
    private String domainKey;

    /**
     * Stays -1 until setExpiresOn is called or the JSON being read supplies a value.
     */
    @SerializedName("expiresOn")
    private long expiresOn = -1L;

    @SerializedName("kernelUrl")
    private String kernelUrl;

    @SerializedName("localeCode")
    private String localeCode;

    @SerializedName("registrationCode")
    private String registrationCode;

    /**
     * Unannotated, yet Gson still writes and reads it under its field name, because serialization
     * covers all non-transient fields.
     */
    private String loginJsonResponse = "";
    private String loginSuccessData = "";

    protected BaseAccountData() {
    }

    /**
     * optString yields "" when the token key is missing; null is returned only when the text is
     * not a JSON object, after the stack trace is printed.
     */
    public String getAuthToken() {
        try {
            return new JSONObject(this.loginJsonResponse).optString("authToken");
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public List<Certificate> getCertificateList() {
        return this.certificateList;
    }

    public Map<URI, List<QuotePreservingCookieJar.HttpCookie>> getCookiesCache() {
        return this.cookiesCache;
    }

    /**
     * Parses loginSuccessData, not loginJsonResponse, and returns its domainId entry, with the
     * same "" and null cases as getAuthToken.
     */
    public String getDomainId() {
        try {
            return new JSONObject(this.loginSuccessData).optString("domainId");
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public String getDomainKey() {
        return this.domainKey;
    }

    public long getExpiresOn() {
        return this.expiresOn;
    }

    public String getKernelUrl() {
        return this.kernelUrl;
    }

    /**
     * Read from loginJsonResponse on each call, like getAuthToken.
     */
    public String getLocaleCode() {
        try {
            return new JSONObject(this.loginJsonResponse).optString("localeCode");
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public String getLoginJsonResponse() {
        return this.loginJsonResponse;
    }

    public String getLoginSuccessData() {
        return this.loginSuccessData;
    }

    public String getRegistrationCode() {
        return this.registrationCode;
    }

    /**
     * Does not use this instance: returns a new object parsed from strData, or null when strData
     * is null or parsing fails, the failure being logged.
     */
    public BaseAccountData getSerializeAccount(String strData) {
        BaseAccountData accountData = null;

        try {
            accountData = (BaseAccountData) (new Gson()).fromJson(strData, new TypeToken<BaseAccountData>() {
            }.getType());
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.e("#AD#", "getSerilizeAccount: " + ex.getMessage());
        }

        return accountData;
    }

    /**
     * IDENTITY naming matches Gson's default, so the output can be read back by
     * getSerializeAccount, which uses a plain Gson.
     */
    public String getSerializeString() {
        GsonBuilder builderGson = new GsonBuilder();
        builderGson.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        return builderGson.create().toJson(this);
    }

    /**
     * Returns false whatever the context.
     */
    public boolean hasValidSession(Context ctx) {
        return false;
    }

    public void setCertificateList(List<Certificate> certificateList) {
        this.certificateList = certificateList;
    }

    public void setCookiesCache(Map<URI, List<QuotePreservingCookieJar.HttpCookie>> cookiesCache) {
        this.cookiesCache = cookiesCache;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setDomainKey(String domainKey) {
        this.domainKey = domainKey;
    }

    public void setExpiresOn(long expiresOn) {
        this.expiresOn = expiresOn;
    }

    public void setKernelUrl(String kernelUrl) {
        this.kernelUrl = kernelUrl;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    public void setLoginJsonResponse(String loginJsonResponse) {
        this.loginJsonResponse = loginJsonResponse;
    }

    public void setLoginSuccessData(String loginSuccessData) {
        this.loginSuccessData = loginSuccessData;
    }

    public void setRegistrationCode(String registrationCode) {
        this.registrationCode = registrationCode;
    }
}
