/*
 * Describes one provider keyed by svpId, with its domain, customer, driver, server, port,
 * protocol, credentials, app name, URL, type and auth service, all filled from JSON. Identity
 * rests on svpId alone: equals and hashCode ignore every other field, so a ProviderModel built
 * from just an id matches the full entry in a list or set.
 */
package com.valmeza.android.account.managers.models.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProviderModel implements Serializable {

    @SerializedName("svpId")
    private String svpId;

    /**
     * The only boxed numeric field, so it reads as null rather than 0 when the key is absent.
     */
    @SerializedName("domainId")
    private Integer domainId;

    @SerializedName("custId")
    private String custId;

    @SerializedName("svpDriver")
    private String svpDriver;

    @SerializedName("svpName")
    private String svpName;

    @SerializedName("svpPort")
    private String svpPort;

    @SerializedName("svpProtocol")
    private String svpProtocol;

    @SerializedName("svpServer")
    private String svpServer;

    @SerializedName("svpUser")
    private String svpUser;

    @SerializedName("svpPassword")
    private String svpPassword;

    @SerializedName("svpAppName")
    private String svpAppName;

    @SerializedName("svpUrl")
    private String svpUrl;

    @SerializedName("svpType")
    private String svpType;

    @SerializedName("svpAuthService")
    private String svpAuthService;

    /**
     * Gson uses this constructor, so a missing svpId key leaves an empty id rather than null.
     */
    public ProviderModel() {
        svpId = "";
    }

    /**
     * Builds a lookup key that sets only svpId, the one field equals and hashCode read.
     */
    public ProviderModel(String svpId) {
        this.svpId = svpId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProviderModel that = (ProviderModel) o;
        // Ids compare case-sensitively, and the getClass check keeps subclasses unequal to this
        // class.
        return svpId.equals(that.svpId);
    }

    @Override
    public int hashCode() {
        return svpId != null ? svpId.hashCode() : 0;
    }

    public String getCustId() {
        return custId;
    }

    public Integer getDomainId() {
        return domainId;
    }

    public String getSvpAppName() {
        return svpAppName;
    }

    public String getSvpAuthService() {
        return svpAuthService;
    }

    public String getSvpDriver() {
        return svpDriver;
    }

    public String getSvpId() {
        return svpId;
    }

    public String getSvpName() {
        return svpName;
    }

    public String getSvpPassword() {
        return svpPassword;
    }

    public String getSvpPort() {
        return svpPort;
    }

    public String getSvpProtocol() {
        return svpProtocol;
    }

    public String getSvpServer() {
        return svpServer;
    }

    public String getSvpType() {
        return svpType;
    }

    public String getSvpUrl() {
        return svpUrl;
    }

    public String getSvpUser() {
        return svpUser;
    }
}
