/*
 * Holds per-account settings read from and written to JSON: a shared-device flag, a registration
 * code from a QR scan, product settings, a QR result and a domain map kept as raw JSON text. The
 * map is decoded on every call to getMultipleDomainMap rather than cached, so a value given to
 * setDomainMap shows up on the next read.
 */
package com.valmeza.android.account.managers.models.account;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.login.Product;
import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;

public class AccountSetting implements Serializable {

    @SerializedName("isDeviceShared")
    private boolean isDeviceShared;

    /**
     * Stored as JSON text of string keys to string values; only getMultipleDomainMap turns it into
     * a map.
     */
    @SerializedName("domainMap")
    private String domainMap;

    @SerializedName("qrRegCode")
    private String qrRegCode;

    @SerializedName("productSettingData")
    private Product productSetting;

    @SerializedName("qrModelResult")
    private QRResultModel qrModelResult;

    public String getDomainMap() {
        return domainMap;
    }

    /**
     * Returns null both when no map string is set and when parsing fails, so null must be read as
     * no map. Asking Gson for a LinkedHashMap keeps keys in their JSON order: {"a":"1","b":"2"}
     * iterates a, then b.
     */
    public LinkedHashMap<String, String> getMultipleDomainMap() {
        LinkedHashMap<String, String> map = null;
        try {
            if (getDomainMap() != null) {
                Gson gson = new Gson();
                Type mapType = new TypeToken<LinkedHashMap<String, String>>() {
                }.getType();
                map = gson.fromJson(getDomainMap(), mapType);
            }
        } catch (Exception e) {
            map = null;
        }
        return map;
    }

    public Product getProductSetting() {
        return productSetting;
    }

    public QRResultModel getQrModelResult() {
        return qrModelResult;
    }

    public String getQrRegCode() {
        return qrRegCode;
    }

    public boolean isDeviceShared() {
        return isDeviceShared;
    }

    public void setDeviceShared(boolean deviceShared) {
        isDeviceShared = deviceShared;
    }

    public void setDomainMap(String domainMap) {
        this.domainMap = domainMap;
    }

    public void setProductSetting(Product productSetting) {
        this.productSetting = productSetting;
    }

    public void setQrModelResult(QRResultModel qrModelResult) {
        this.qrModelResult = qrModelResult;
    }

    public void setQrRegCode(String qrRegCode) {
        this.qrRegCode = qrRegCode;
    }
}
