/*
 * Gson model for one entry in a feed's history thread. It records the acting user's id, name and
 * level, the action and its result, the attachment, comment and form flags, and several parameter
 * strings kept as raw text. Most getters return the parsed value as is. getActionSeq and
 * getComments instead pass it through SelneVioUtils.decodeHtmlText on each call.
 */
package com.valmeza.android.selnevio.model.pulse.history;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

public class RSPPulseHistoryFeedThreads {

    @SerializedName("actionId")
    private String actionId;

    @SerializedName("feedKey")
    private String feedKey;

    @SerializedName("result")
    private String result;

    /**
     * The value is stored as received and only its getter transforms it, so serializing this
     * object again writes the untransformed text.
     */
    @SerializedName("actionSeq")
    private String actionSeq;

    @SerializedName("creationTime")
    private String creationTime;

    @SerializedName("attachFlag")
    private String attachFlag;

    @SerializedName("commentFlag")
    private String commentFlag;

    @SerializedName("formFlag")
    private String formFlag;

    @SerializedName("userId")
    private String userId;

    @SerializedName("userName")
    private String userName;

    /**
     * Parsed as a JSON number; it reads 0 when the key is missing.
     */
    @SerializedName("userLevel")
    private int userLevel;


    @SerializedName("comments")
    private String comments;

    /**
     * These parameter and attachment fields stay as unparsed strings, so any structure inside them
     * is left for callers to parse.
     */
    @SerializedName("formParams")
    private String formParams;

    @SerializedName("contextParams")
    private String contextParams;

    @SerializedName("requestParams")
    private String requestParams;

    @SerializedName("attachments")
    private String attachments;

    @SerializedName("paramParams")
    private String paramParams;

    public String getActionId() {
        return actionId;
    }

    /**
     * Decodes on every call with the flag false instead of caching the result, so repeated reads
     * repeat the work, and a null field is handed to decodeHtmlText as null.
     */
    public String getActionSeq() {
        return SelneVioUtils.decodeHtmlText(actionSeq,false);
    }

    public String getAttachFlag() {
        return attachFlag;
    }

    public String getAttachments() {
        return attachments;
    }

    public String getCommentFlag() {
        return commentFlag;
    }

    /**
     * Goes through the same decodeHtmlText call as getActionSeq.
     */
    public String getComments() {
        return SelneVioUtils.decodeHtmlText(comments,false);
    }

    public String getContextParams() {
        return contextParams;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getFeedKey() {
        return feedKey;
    }

    public String getFormFlag() {
        return formFlag;
    }

    public String getFormParams() {
        return formParams;
    }

    public String getParamParams() {
        return paramParams;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public String getResult() {
        return result;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getUserName() {
        return userName;
    }
}
