/*
 * Describes one product: its ids, name, description, resource key, base URL, versions, and the
 * mobile app's URL scheme and store link. Equality and hashing use productId alone, so two entries
 * with the same id count as one product in sets and maps whatever their other fields hold.
 */
package com.valmeza.android.account.managers.models.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductData implements Serializable {

    @SerializedName("appId")
    private String appId;

    @SerializedName("productId")
    private String productId;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("resourceKey")
    private String resourceKey;

    @SerializedName("baseUrl")
    private String baseUrl;

    @SerializedName("version")
    private String version;

    @SerializedName("buildVersion")
    private String buildVersion;

    @SerializedName("mobileAppUrlScheme")
    private String mobileAppUrlScheme;

    @SerializedName("mobileAppPlayStoreUrl")
    private String mobileAppPlayStoreUrl;

    /**
     * Only appId gets a default; Gson uses this constructor, so appId is empty when its key is
     * missing while every other absent field stays null.
     */
    public ProductData() {
        appId = "";
    }


    public String getAppId() {
        return appId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public String getDescription() {
        return description;
    }

    public String getMobileAppPlayStoreUrl() {
        return mobileAppPlayStoreUrl;
    }

    public String getMobileAppUrlScheme() {
        return mobileAppUrlScheme;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public String getVersion() {
        return version;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProductData that = (ProductData) o;
        // Two objects whose productId is null are equal, while a null id on one side and a value
        // on the other are not; comparing getClass keeps subclasses unequal to this class.
        return productId != null ? productId.equals(that.productId)
                : that.productId == null;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, consistent with equals treating two null ids as equal.
        return productId != null ? productId.hashCode() : 0;
    }
}
