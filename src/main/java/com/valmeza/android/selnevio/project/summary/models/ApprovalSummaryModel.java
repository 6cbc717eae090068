/*
 * Wraps one ApprovalSummary as a summary-list item tagged with a view type, with a getter and
 * setter so the payload can be replaced after construction.
 */
package com.valmeza.android.selnevio.project.summary.models;

import com.valmeza.android.selnevio.project.summary.data.ApprovalSummary;

public final class ApprovalSummaryModel extends SummaryBaseModel {
    private ApprovalSummary approvalSummary;

    public ApprovalSummaryModel(ApprovalSummary approvalSummaryItem, int viewType) {
        // The base class gets null and viewType only; the summary object itself lives in
        // approvalSummary.
        super(null, viewType);
        this.approvalSummary = approvalSummaryItem;
    }

    public final ApprovalSummary getApprovalSummary() {
        return this.approvalSummary;
    }

    public final void setApprovalSummary(ApprovalSummary approvalSummary) {
        this.approvalSummary = approvalSummary;
    }
}
