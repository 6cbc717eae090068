package com.valmeza.android.selnevio.project.zenvania.models;

public class ValueWorkItem extends WorkItem {
    private String label, description, value;

    /**
     * value is the row's title and label the date pattern of its text (DateViewHolder reads them
     * so); the callers pass the title, then the definition's date format.
     */
    public ValueWorkItem(int index, boolean flagged, WorkDefinition definition,
                         String value, String label, String description, ZenvaNiaViewModel.ActivityLauncher activityLauncher) {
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
