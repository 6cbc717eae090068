package com.valmeza.android.selnevio.project.zenvania.models;

public class ValueWorkItem extends WorkItem {
    private String label, description, value;

    /**
     * The argument order is value before description, which differs from the field order; swapping
     * them compiles silently.
     */
    public ValueWorkItem(int index, boolean flagged, WorkDefinition definition,
                         String label, String value, String description, ZenvaNiaViewModel.ActivityLauncher activityLauncher) {
        super(index, flagged, definition);
        this.label = label;
        this.description = description;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }


}
