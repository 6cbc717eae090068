/*
 * A WorkItem that also carries a caption and a SelectionListener, both fixed by the constructor
 * and only read back; index, flag and definition go to WorkItem's three-argument constructor.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

import app.selnevio.ui.valueselection.SelectionListener;

public class DetailedWorkItem extends WorkItem {
    private String caption;
    private SelectionListener detail;

    public DetailedWorkItem(int index, boolean flagged, WorkDefinition definition,
                            String caption, SelectionListener detail) {
        super(index, flagged, definition);
        this.caption = caption;
        this.detail = detail;
    }

    public String getCaption() {
        return caption;
    }

    public SelectionListener getDetail() {
        return detail;
    }
}
