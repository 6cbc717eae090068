/*
 * STAND-IN for the MPAndroidChart library (com.github.mikephil.charting, not served): the text a
 * chart draws in its corner (none when empty). Only the members the app calls.
 */
package com.github.mikephil.charting.components;

public class Description {
    private String text = "Description Label";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
