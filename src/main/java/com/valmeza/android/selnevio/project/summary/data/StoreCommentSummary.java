/*
 * Represents one message in a comment thread, parsed by Gson, with its replies nested as further
 * instances of the same class, so a whole thread arrives as a tree. Dates are kept as the raw
 * strings sent, and every field is null when its key is missing.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class StoreCommentSummary implements Serializable {

    @SerializedName("messageId")
    private Integer messageId;

    @SerializedName("messageText")
    private String messageText;

    @SerializedName("msgDate")
    private String msgDate;

    @SerializedName("msgOrig")
    private String msgOrig;

    @SerializedName("msgOrigUnit")
    private String msgOrigUnit;

    /**
     * Typed Object, so Gson fills it with a String, Double, map or list depending on the JSON
     * value.
     */
    @SerializedName("msgRecpSkey")
    private Object msgRecpSkey;

    @SerializedName("msgRecpTitle")
    private String msgRecpTitle;

    @SerializedName("msgRecpUnit")
    private String msgRecpUnit;

    @SerializedName("msgType")
    private String msgType;

    /**
     * Set independently of replyMsgs; the class never checks that this count matches the size of
     * that list.
     */
    @SerializedName("msgsInThread")
    private Integer msgsInThread;

    @SerializedName("replyDate")
    private String replyDate;

    /**
     * Gson recurses into each reply as a StoreCommentSummary, so the nesting depth follows the
     * JSON, and code walking the replies must handle a null list at any level.
     */
    @SerializedName("replyMsgs")
    private ArrayList<StoreCommentSummary> replyMsgs;

    @SerializedName("threadId")
    private Integer threadId;

    public final Integer getMessageId() {
        return this.messageId;
    }

    public final String getMessageText() {
        return this.messageText;
    }

    public final String getMsgDate() {
        return this.msgDate;
    }

    public final String getMsgOrig() {
        return this.msgOrig;
    }

    public final String getMsgOrigUnit() {
        return this.msgOrigUnit;
    }

    public final Object getMsgRecpSkey() {
        return this.msgRecpSkey;
    }

    public final String getMsgRecpTitle() {
        return this.msgRecpTitle;
    }

    public final String getMsgRecpUnit() {
        return this.msgRecpUnit;
    }

    public final String getMsgType() {
        return this.msgType;
    }

    public final Integer getMsgsInThread() {
        return this.msgsInThread;
    }

    public final String getReplyDate() {
        return this.replyDate;
    }

    public final ArrayList<StoreCommentSummary> getReplyMsgs() {
        return this.replyMsgs;
    }

    public final Integer getThreadId() {
        return this.threadId;
    }

}
