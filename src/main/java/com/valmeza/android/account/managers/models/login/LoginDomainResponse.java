/*
 * Carries the domain id, user id, auth token and locale code from a login reply, under the JSON
 * keys given on each field.
 */
package com.valmeza.android.account.managers.models.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginDomainResponse implements Serializable {
    @SerializedName("domainId")
    private String domainId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("authToken")
    private String authToken;
    // Stored with the login JSON, where BaseAccountData.getLocaleCode reads it on a later start.
    @SerializedName("localeCode")
    private String localeCode;

    /**
     * Gson uses this constructor, so any of the four keys missing from a reply leaves an empty
     * string rather than null.
     */
    public LoginDomainResponse() {
        this.domainId = "";
        this.authToken = "";
        this.userId = "";
        this.localeCode = "";
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
