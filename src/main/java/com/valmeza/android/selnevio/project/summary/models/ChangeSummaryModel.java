/*
 * Carries a list of change summary strings as one summary-list item, tagged with a view type and
 * an extra int subType that callers can read or replace.
 */
package com.valmeza.android.selnevio.project.summary.models;

import java.util.ArrayList;

public final class ChangeSummaryModel extends SummaryBaseModel {
    private ArrayList<String> changeSummary;
    private int subType;

    public ChangeSummaryModel(ArrayList<String> changeSummaryList, int viewType, int subType) {
        // The base class gets null and viewType; the string list and subType are kept only in this
        // subclass.
        super(null, viewType);
        this.changeSummary = changeSummaryList;
        this.subType = subType;
    }

    public final ArrayList<String> getChangeSummary() {
        return this.changeSummary;
    }

    public final int getSubType() {
        return this.subType;
    }

    public final void setChangeSummary(ArrayList<String> changeSummary) {
        this.changeSummary = changeSummary;
    }

    public final void setSubType(int subType) {
        this.subType = subType;
    }
}
