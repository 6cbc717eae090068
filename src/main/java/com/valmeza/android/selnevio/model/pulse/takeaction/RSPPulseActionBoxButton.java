/*
 * Describes one button of an action box as sent by the server. Its identifiers, labels, handler
 * names and flags are all kept as strings, apart from the selection flag. The string constants
 * give known button codes for callers to compare against. Only the name getter transforms its
 * value, by URL-decoding it; isSelected is the one field with a setter, so it is the only state
 * that can change after parsing. The class is Serializable, so instances can go through Java
 * serialization.
 */
package com.valmeza.android.selnevio.model.pulse.takeaction;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RSPPulseActionBoxButton implements Serializable {

    /**
     * Known button codes kept as public constants. No method in this class reads them.
     */
    public static final String DESKTOP_ONLY = "DESKTOP_ONLY";
    public static final String OPEN_PROJECT = "OPEN_PROJECT";
    public static final String FORM_PREVIEW = "FORM_PREVIEW";
    public static final String FORM_RESPONSE_SUMMARY = "FORM_RESPONSE_SUMMARY";
    public static final String FORM_HISTORY = "FORM_HISTORY";
    public static final String EDIT_INCORRECT_FORM = "EDIT_INCORRECT_FORM";
    public static final String APPROVAL_SUMMARY = "APPROVAL_SUMMARY";
    public static final String MY_WALK = "MY_WALK";
    public static final String VIEW_SUMMARY = "VIEW_SUMMARY";
    public static final String EXPORT_SUMMARY_PDF = "EXPORT_SUMMARY_PDF";
    public static final String EXPORT_APPROVAL_SUMMARY = "EXPORT_APPROVAL_SUMMARY";

    @SerializedName("btnId")
    private String btnId;
    /**
     * Defaults to an empty string, so getBtnInfoFlag returns "" rather than null when the JSON
     * leaves the key out.
     */
    @SerializedName("btnInfoFlag")
    private String btnInfoFlag = "";
    @SerializedName("infoLinkMobHandler")
    private String infoLinkMobHandler;
    @SerializedName("btnName")
    private String btnName;
    @SerializedName("btnHelpText")
    private String btnHelpText;
    @SerializedName("boxId")
    private String boxId;
    @SerializedName("trackText")
    private String trackText;
    @SerializedName("trackId")
    private String trackId;
    /**
     * A sequence kept as a string, so sorting by it compares text rather than numbers unless the
     * caller parses it first.
     */
    @SerializedName("btnSeq")
    private String btnSeq;
    @SerializedName("mobileHandler")
    private String mobileHandler;
    @SerializedName("btnFinal")
    private String btnFinal;
    @SerializedName("btnInput")
    private String btnInput;
    @SerializedName("btnAttach")
    private String btnAttach;
    @SerializedName("btnComment")
    private String btnComment;
    @SerializedName("btnPostAction")
    private String btnPostAction;
    @SerializedName("btnKey")
    private String btnKey;
    /**
     * False unless the JSON sets it or setSelected changes it afterwards.
     */
    @SerializedName("isSelected")
    private boolean isSelected = false;
    @SerializedName("btnSvcKey")
    private String btnSvcKey;
    @SerializedName("btnSvcVal")
    private String btnSvcVal;

    public String getBoxId() {
        return boxId;
    }

    public String getBtnAttach() {
        return btnAttach;
    }

    public String getBtnComment() {
        return btnComment;
    }

    public String getBtnFinal() {
        return btnFinal;
    }

    public String getBtnHelpText() {
        return btnHelpText;
    }

    public String getBtnId() {
        return btnId;
    }

    public String getBtnInfoFlag() {
        return btnInfoFlag;
    }

    public String getBtnInput() {
        return btnInput;
    }

    public String getBtnKey() {
        return btnKey;
    }

    /**
     * Decodes the stored name as form-URL-encoded UTF-8 text, so "Approve+%26+Close" comes back as
     * "Approve & Close". The field itself is not changed, so every call decodes again. If the
     * decoder throws UnsupportedEncodingException, the raw stored name is returned instead.
     */
    public String getBtnName() {
        try {
            return URLDecoder.decode(btnName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return btnName;
    }

    public String getBtnPostAction() {
        return btnPostAction;
    }

    public String getBtnSeq() {
        return btnSeq;
    }

    public String getBtnSvcKey() {
        return btnSvcKey;
    }

    public String getBtnSvcVal() {
        return btnSvcVal;
    }

    public String getInfoLinkMobHandler() {
        return infoLinkMobHandler;
    }

    public String getMobileHandler() {
        return mobileHandler;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getTrackText() {
        return trackText;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
