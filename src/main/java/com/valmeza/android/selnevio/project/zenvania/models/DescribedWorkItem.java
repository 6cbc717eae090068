/*
 * A WorkItem that also carries a description: the constructor hands the key, lock flag and
 * definition to WorkItem and keeps the description for getDescription.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

public class DescribedWorkItem extends WorkItem {

    private String description;

    public DescribedWorkItem(int skey, boolean isLocked, WorkDefinition definition, String description, boolean showCount) {
        super(skey, isLocked, definition);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
