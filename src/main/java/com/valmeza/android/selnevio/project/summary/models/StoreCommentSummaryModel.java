/*
 * Carries one StoreCommentSummary as a summary-list item, plus a showMessageType flag that callers
 * read to decide whether a message type is shown.
 */
package com.valmeza.android.selnevio.project.summary.models;

import com.valmeza.android.selnevio.project.summary.data.StoreCommentSummary;

public final class StoreCommentSummaryModel extends SummaryBaseModel {
    /**
     * Plain boolean, so it is never null; it defaults to false only if set that way by the
     * constructor or setter.
     */
    private boolean showMessageType;
    private StoreCommentSummary storeCommentSummary;

    public StoreCommentSummaryModel(StoreCommentSummary storeCommentSummary, boolean showMessageType, int viewType) {
        super(null, viewType);
        this.storeCommentSummary = storeCommentSummary;
        this.showMessageType = showMessageType;
    }

    /**
     * The boolean getter uses a get prefix rather than is, so callers look it up as
     * getShowMessageType.
     */
    public final boolean getShowMessageType() {
        return this.showMessageType;
    }

    public final StoreCommentSummary getStoreCommentSummary() {
        return this.storeCommentSummary;
    }

    public final void setShowMessageType(boolean showMessageType) {
        this.showMessageType = showMessageType;
    }

    public final void setStoreCommentSummary(StoreCommentSummary storeCommentSummary) {
        this.storeCommentSummary = storeCommentSummary;
    }
}
