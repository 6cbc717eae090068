/*
 * Carries one message string and its messageType as a summary-list item with a view type and an
 * optional subType.
 */
package com.valmeza.android.selnevio.project.summary.models;

public final class ErrorWarningModel extends SummaryBaseModel {
    private String message;
    private String messageType;
    /**
     * Unlike the int subType in the other summary models, this one is an Integer, so it may be
     * null and must be checked before unboxing.
     */
    private Integer subType;

    public ErrorWarningModel(String message, int viewType, Integer subType, String messageType) {
        // The base class gets null and viewType; the message fields stay in this subclass.
        super(null, viewType);
        this.message = message;
        this.subType = subType;
        this.messageType = messageType;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getMessageType() {
        return this.messageType;
    }

    public final Integer getSubType() {
        return this.subType;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public final void setSubType(Integer subType) {
        this.subType = subType;
    }
}
