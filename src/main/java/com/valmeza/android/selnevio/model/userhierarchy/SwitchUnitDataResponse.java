/*
 * Outer wrapper of a switch-unit reply: a status string and the SwitchUnitData found under the
 * JSON key "response".
 */
package com.valmeza.android.selnevio.model.userhierarchy;

import com.google.gson.annotations.SerializedName;

public class SwitchUnitDataResponse {
    @SerializedName("status")
    private String status;

    /**
     * The JSON key is "response" even though the field is called switchUnitData, and parsing
     * depends on that annotation value.
     */
    @SerializedName("response")
    private SwitchUnitData switchUnitData;



    public String getStatus() {
        return status;
    }

    public SwitchUnitData getSwitchUnitData() {
        return switchUnitData;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSwitchUnitData(SwitchUnitData switchUnitData) {
        this.switchUnitData = switchUnitData;
    }

}
