package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.io.Serializable;

public class User implements Serializable {

    @SerializedName("userId")
    public String userId;

    @SerializedName("phone")
    public String phone;

    @SerializedName("email")
    public String email;

    @SerializedName("userName")
    public String userName;

    /**
     * The key is "unitID" with a capital D, unlike "unitId" in WalkPermit, and must match the
     * payload.
     */
    @SerializedName("unitID")
    public String unitID;

    @SerializedName("carrier")
    public String carrier;

    public String getCarrier() {
        return carrier;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getUnitID() {
        return unitID;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Only this getter decodes the name through SelneVioUtils.decodeHtmlText. The public field
     * keeps the value as received, and decoding repeats on every call.
     */
    public String getUserName() {

        return SelneVioUtils.decodeHtmlText(userName, false);
    }
}
