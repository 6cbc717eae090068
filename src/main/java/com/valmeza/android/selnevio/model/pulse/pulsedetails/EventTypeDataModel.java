/*
 * Holds an event type's description text and image path as two plain JSON-mapped strings.
 */
package com.valmeza.android.selnevio.model.pulse.pulsedetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventTypeDataModel implements Serializable {

    @SerializedName("eventTypeDesc")
    private String eventTypeDesc;

    @SerializedName("imgPath")
    private String imgPath;

    public String getEventTypeDesc() {
        return eventTypeDesc;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setEventTypeDesc(String eventTypeDesc) {
        this.eventTypeDesc = eventTypeDesc;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
