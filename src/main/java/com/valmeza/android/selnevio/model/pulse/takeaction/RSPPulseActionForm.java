/*
 * Describes one input field of an action form, as delivered by the server. Most of its attributes,
 * including sizes, ranges, decimals and sequence numbers, are kept as strings and left unparsed
 * here. The name and options getters pass the stored text through SelneVioUtils.stripHtml; every
 * other getter returns its field unchanged. Every field also has a setter, so a form can be
 * completed after parsing, or built entirely by hand as RSPPulseActionFormResponse.getCommentData
 * does. Instances are Serializable.
 */
package com.valmeza.android.selnevio.model.pulse.takeaction;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class RSPPulseActionForm implements Serializable {
    /**
     * Field identifier; the comment form built by getCommentData uses "comments".
     */
    @SerializedName("fldId")
    private String fldId;

    @SerializedName("fldName")
    private String fldName;

    @SerializedName("fldComment")
    private String fldComment;

    /**
     * This field and the two image fields below default to "", so their getters return an empty
     * string rather than null when the JSON leaves the key out.
     */
    @SerializedName("fldMandatory")
    private String fldMandatory = "";

    @SerializedName("fldImage")
    private String fldImage = "";

    @SerializedName("fldImgMandatory")
    private String fldImgMandatory = "";

    /**
     * A type code left as text; getCommentData uses "TA" for its comment box.
     */
    @SerializedName("fldType")
    private String fldType;

    /**
     * Size is kept as a string; getCommentData stores String.valueOf(4000), which is "4000".
     */
    @SerializedName("fldSize")
    private String fldSize;

    /**
     * A range written as text. getCommentData sets "0-4000", the same bound as its fldSize;
     * nothing in this class splits or checks it.
     */
    @SerializedName("charSizeRange")
    private String charSizeRange;

    /**
     * A numeric range kept as raw text and never parsed here.
     */
    @SerializedName("numSizeRange")
    private String numSizeRange;

    @SerializedName("fldDecimal")
    private String fldDecimal;

    /**
     * Starts null unless the JSON supplies it; setAnswerValue replaces it.
     */
    @SerializedName("answerValue")
    private String answerValue;

    @SerializedName("fldOptions")
    private String fldOptions;

    @SerializedName("fldExternal")
    private String fldExternal;

    @SerializedName("fldMask")
    private String fldMask;

    @SerializedName("fldRange")
    private String fldRange;

    @SerializedName("fldDefValue")
    private String fldDefValue;

    @SerializedName("errorMessage")
    private String errorMessage;

    @SerializedName("fldSeq")
    private String fldSeq;

    @SerializedName("boxId")
    private String boxId;

    /**
     * A primitive boolean, so it reads false when the JSON leaves the key out.
     */
    @SerializedName("attachmentAdded")
    private boolean attachmentAdded;

    /**
     * Stays null until set or supplied by the JSON; it is independent of attachmentAdded, and
     * neither setter updates the other.
     */
    @SerializedName("attachFilePath")
    private String attachFilePath;

    /**
     * Starts as an empty list, so the getter returns a list when the JSON leaves the key out.
     */
    @SerializedName(value = "mOtpCdSet")
    private ArrayList<String> mOtpCdSet = new ArrayList<>(0);

    /**
     * Same default as mOtpCdSet: an empty list, replaced whole by the JSON or by the setter.
     */
    @SerializedName(value = "mOtpCtxSet")
    private ArrayList<String> mOtpCtxSet = new ArrayList<>(0);

    public String getAnswerValue() {
        return answerValue;
    }

    public String getAttachFilePath() {
        return attachFilePath;
    }

    public String getBoxId() {
        return boxId;
    }

    public String getCharSizeRange() {
        return charSizeRange;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getFldComment() {
        return fldComment;
    }

    public String getFldDecimal() {
        return fldDecimal;
    }

    public String getFldDefValue() {
        return fldDefValue;
    }

    public String getFldExternal() {
        return fldExternal;
    }

    public String getFldId() {
        return fldId;
    }

    public String getFldImage() {
        return fldImage;
    }

    public String getFldImgMandatory() {
        return fldImgMandatory;
    }

    public String getFldMandatory() {
        return fldMandatory;
    }

    public String getFldMask() {
        return fldMask;
    }

    /**
     * Runs the stored name through SelneVioUtils.stripHtml on every read. The field keeps the text
     * as received or as set, so serializing the object writes the unprocessed value.
     */
    public String getFldName() {
        return SelneVioUtils.stripHtml(fldName);
    }

    /**
     * Applies the same stripHtml pass to the options text on each call, leaving the stored field
     * unchanged.
     */
    public String getFldOptions() {
        return SelneVioUtils.stripHtml(fldOptions);
    }

    public String getFldRange() {
        return fldRange;
    }

    public String getFldSeq() {
        return fldSeq;
    }

    public String getFldSize() {
        return fldSize;
    }

    public String getFldType() {
        return fldType;
    }

    public String getNumSizeRange() {
        return numSizeRange;
    }

    /**
     * Returns the held list itself, not a copy, so adding to it changes this form.
     */
    public ArrayList<String> getmOtpCdSet() {
        return mOtpCdSet;
    }

    public ArrayList<String> getmOtpCtxSet() {
        return mOtpCtxSet;
    }

    public boolean isAttachmentAdded() {
        return attachmentAdded;
    }

    public void setAnswerValue(String answerValue) {
        this.answerValue = answerValue;
    }

    public void setAttachFilePath(String attachFilePath) {
        this.attachFilePath = attachFilePath;
    }

    public void setAttachmentAdded(boolean attachmentAdded) {
        this.attachmentAdded = attachmentAdded;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setCharSizeRange(String charSizeRange) {
        this.charSizeRange = charSizeRange;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setFldComment(String fldComment) {
        this.fldComment = fldComment;
    }

    public void setFldDecimal(String fldDecimal) {
        this.fldDecimal = fldDecimal;
    }

    public void setFldDefValue(String fldDefValue) {
        this.fldDefValue = fldDefValue;
    }

    public void setFldExternal(String fldExternal) {
        this.fldExternal = fldExternal;
    }

    public void setFldId(String fldId) {
        this.fldId = fldId;
    }

    public void setFldImage(String fldImage) {
        this.fldImage = fldImage;
    }

    public void setFldImgMandatory(String fldImgMandatory) {
        this.fldImgMandatory = fldImgMandatory;
    }

    public void setFldMandatory(String fldMandatory) {
        this.fldMandatory = fldMandatory;
    }

    public void setFldMask(String fldMask) {
        this.fldMask = fldMask;
    }

    public void setFldName(String fldName) {
        this.fldName = fldName;
    }

    public void setFldOptions(String fldOptions) {
        this.fldOptions = fldOptions;
    }

    public void setFldRange(String fldRange) {
        this.fldRange = fldRange;
    }

    public void setFldSeq(String fldSeq) {
        this.fldSeq = fldSeq;
    }

    public void setFldSize(String fldSize) {
        this.fldSize = fldSize;
    }

    public void setFldType(String fldType) {
        this.fldType = fldType;
    }

    public void setNumSizeRange(String numSizeRange) {
        this.numSizeRange = numSizeRange;
    }

    /**
     * Replaces the list reference rather than copying the elements, so later changes to the
     * caller's list show up here too.
     */
    public void setmOtpCdSet(ArrayList<String> mOtpCdSet) {
        this.mOtpCdSet = mOtpCdSet;
    }

    public void setmOtpCtxSet(ArrayList<String> mOtpCtxSet) {
        this.mOtpCtxSet = mOtpCtxSet;
    }
}
