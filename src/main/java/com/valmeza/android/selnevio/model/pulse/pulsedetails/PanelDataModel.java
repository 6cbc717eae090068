/*
 * Describes one panel inside a feed's additional attributes: its label, image path, mobile
 * handler, category, id and post action, all mapped from JSON by Gson. The label is stored as
 * received and URL-decoded on every read, while the setters store raw values. Other fields are
 * returned as stored.
 */
package com.valmeza.android.selnevio.model.pulse.pulsedetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PanelDataModel implements Serializable {

    @SerializedName("displayText")
    private String displayText;

    @SerializedName("imgPath")
    private String imgPath;

    @SerializedName("mobileHandler")
    private String mobileHandler;

    @SerializedName("panelCategory")
    private String panelCategory;

    @SerializedName("panelId")
    private String panelId;

    @SerializedName("postAction")
    private String postAction;

    public String getDisplayText() {
        try {
            // A null label stays null; otherwise escapes decode, so "Approve+%26+Close" reads as
            // "Approve & Close".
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

    public String getMobileHandler() {
        return mobileHandler;
    }

    public String getPanelCategory() {
        return panelCategory;
    }

    public String getPanelId() {
        return panelId;
    }

    public String getPostAction() {
        return postAction;
    }

    /**
     * Stores the text as given; the getter decodes it afterwards, so passing "a+b" reads back as
     * "a b".
     */
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setMobileHandler(String mobileHandler) {
        this.mobileHandler = mobileHandler;
    }

    public void setPanelCategory(String panelCategory) {
        this.panelCategory = panelCategory;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public void setPostAction(String postAction) {
        this.postAction = postAction;
    }


}
