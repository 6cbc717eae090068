/*
 * Base model for a row: a position index, a flag and its WorkDefinition, all set only by a
 * constructor and read through getters.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

public class WorkItem {
    private int index;
    private boolean flagged;
    private WorkDefinition definition;

    /**
     * Leaves flagged false.
     */
    public WorkItem(int index, WorkDefinition definition) {
        this.index = index;
        this.definition = definition;
    }

    public WorkItem(int index, boolean flagged, WorkDefinition definition) {
        this.index = index;
        this.flagged = flagged;
        this.definition = definition;
    }

    public int getIndex() {
        return index;
    }

    public WorkDefinition getDefinition() {
        return definition;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
