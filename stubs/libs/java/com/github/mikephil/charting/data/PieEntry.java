/*
 * STAND-IN for the MPAndroidChart library (com.github.mikephil.charting, not served): one slice,
 * its value and label. Only the members the app calls.
 */
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;
    private final String label;

    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
