/*
 * A WorkItem that also carries a label and a SelectionListener. The id, required flag and
 * definition go to the WorkItem constructor, and the two extra fields have getters only.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

import app.selnevio.ui.valueselection.SelectionListener;

public class ExtendedWorkItem extends WorkItem {
    private String label;
    private SelectionListener detail;

    public ExtendedWorkItem(int id, boolean required, WorkDefinition def, String label, SelectionListener detail) {
        super(id, required, def);
        this.label = label;
        this.detail = detail;
    }

    public String getLabel() {
        return label;
    }

    public SelectionListener getDetail() {
        return detail;
    }
}
