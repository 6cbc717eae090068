/*
 * Carries one RollOutDetail together with an initID string and an int subType as a summary-list
 * item with a view type.
 */
package com.valmeza.android.selnevio.project.summary.models;

import com.valmeza.android.selnevio.project.summary.data.RollOutDetail;

public final class RollOutModel extends SummaryBaseModel {
    private String initID;
    private RollOutDetail rollOut;
    private int subType;

    public RollOutModel(RollOutDetail rollOutDetail, String initID, int viewType, int subType) {
        // The base class gets null and viewType; the detail, initID and subType are stored only
        // here, with the constructor taking them in a different order from the fields.
        super(null, viewType);
        this.rollOut = rollOutDetail;
        this.subType = subType;
        this.initID = initID;
    }

    public final String getInitID() {
        return this.initID;
    }

    public final RollOutDetail getRollOut() {
        return this.rollOut;
    }

    public final int getSubType() {
        return this.subType;
    }

    public final void setInitID(String initID) {
        this.initID = initID;
    }

    public final void setRollOut(RollOutDetail rollOutDetail) {
        this.rollOut = rollOutDetail;
    }

    public final void setSubType(int subType) {
        this.subType = subType;
    }
}
