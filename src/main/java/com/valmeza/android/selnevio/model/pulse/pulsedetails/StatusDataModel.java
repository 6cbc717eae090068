/*
 * Describes a status shown on a feed detail by its label and image path. The label is stored as
 * received and URL-decoded on every read, while the image path is returned as stored.
 */
package com.valmeza.android.selnevio.model.pulse.pulsedetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class StatusDataModel implements Serializable {

    @SerializedName("displayText")
    private String displayText;

    @SerializedName("imgPath")
    private String imgPath;

    public String getDisplayText() {
        try {
            // A null label stays null; otherwise "In%20Progress" reads as "In Progress".
            return displayText == null ? null : URLDecoder.decode(displayText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // When UTF-8 is reported as unsupported, the still-encoded label is returned.
            return displayText;
        }
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
