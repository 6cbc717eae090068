/*
 * Serializable Gson model for one provider's connection settings: identifiers, server, port,
 * protocol, URL, driver and credentials. Only getters are exposed, so values come from
 * deserialization or from the svpId constructor. Equality and hashing both depend only on svpId,
 * which lets instances be matched or deduplicated by that id alone.
 */
package com.valmeza.android.selnevio.model.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProviderModel implements Serializable {

    @SerializedName("custId")
    private String custId;

    /**
     * Boxed Integer rather than int, so a missing key leaves null instead of 0, and callers must
     * handle that.
     */
    @SerializedName("domainId")
    private Integer domainId;

    @SerializedName("svpAppName")
    private String svpAppName;

    @SerializedName("svpAuthService")
    private String svpAuthService;

    @SerializedName("svpDriver")
    private String svpDriver;

    @SerializedName("svpName")
    private String svpName;

    @SerializedName("svpPassword")
    private String svpPassword;

    @SerializedName("svpPort")
    private String svpPort;

    @SerializedName("svpProtocol")
    private String svpProtocol;

    @SerializedName("svpServer")
    private String svpServer;

    @SerializedName("svpType")
    private String svpType;

    @SerializedName("svpUrl")
    private String svpUrl;

    @SerializedName("svpUser")
    private String svpUser;

    /**
     * Defaults to the empty string so that equals can call svpId.equals when the JSON carries no
     * id.
     */
    @SerializedName("svpId")
    private String svpId="";

    public ProviderModel() {
    }

    /**
     * Creates an instance holding only an id. Since equals compares nothing else, it can serve as
     * a lookup key against fully deserialized providers.
     */
    public ProviderModel(String svpId) {
        this.svpId = svpId;
    }

    /**
     * Compares exact class and then svpId. For example, two providers built with the no-argument
     * constructor both have svpId "" and are therefore equal, even if their servers differ.
     */
    @Override
    public boolean equals(Object obj) {
        if(this==obj)
            return true;
        if(obj==null||obj.getClass()!=ProviderModel.class){
            return false;
        }
        ProviderModel providerModel=(ProviderModel)obj;
        return svpId.equals(providerModel.svpId);
    }

    /**
     * Hash is derived from svpId, matching equals, so equal providers collide in hash-based
     * collections. A null svpId hashes to 0.
     */
    @Override
    public int hashCode() {
        return svpId == null ? 0 : svpId.hashCode();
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
