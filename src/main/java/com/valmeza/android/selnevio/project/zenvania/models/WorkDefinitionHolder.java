/*
 * Lazily created singleton that holds the current WorkDefinition; getDefinition returns null until
 * setDefinition is called, and ValidationManager's validator reads the definition from here.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

public class WorkDefinitionHolder {

    private static WorkDefinitionHolder instance;

    private WorkDefinition definition;

    private WorkDefinitionHolder() {
    }

    public static WorkDefinitionHolder getInstance() {
        if (instance == null) {
            instance = new WorkDefinitionHolder();
        }
        return instance;
    }

    public WorkDefinition getDefinition() {
        return definition;
    }

    public void setDefinition(WorkDefinition definition) {
        this.definition = definition;
    }
}
