/*
 * Describes a section button from JSON: its section and group ids, label, message, type, and
 * reference data kept as a JSON string that is parsed into a string map on request.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;

public class SectionButton implements Serializable {

    @SerializedName("secId")
    private String secId;

    @SerializedName("groupId")
    private String groupId;

    @SerializedName("btnText")
    private String btnText;

    @SerializedName("infoMsg")
    private String infoMsg;

    /**
     * Unlike the other fields it has no SerializedName, so the JSON key it binds to depends on the
     * Gson naming policy in use; it is false when not set.
     */
    private boolean disableSubmit;

    @SerializedName("type")
    private String type;

    @SerializedName("referenceData")
    private String referenceData;

    public String getBtnText() {
        return btnText;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getInfoMsg() {
        return infoMsg;
    }

    public HashMap<String, String> getReferenceMap() {
        // The anonymous TypeToken subclass keeps the generic type HashMap<String, String>, which a
        // plain class literal would lose; each call parses referenceData again rather than caching
        // the map.
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        return SelneVioUtils.createGson().fromJson(referenceData, type);
    }

    /**
     * Parsed through SelneVioUtils.parseIntOrDefault with 0 as the default passed.
     */
    public int getSecIdValue() {
        return SelneVioUtils.parseIntOrDefault(secId, 0);
    }

    public String getType() {
        return type;
    }

    public boolean isDisableSubmit() {
        return disableSubmit;
    }
}
