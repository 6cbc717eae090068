/*
 * Names twelve color slots, each tied to a fixed string code from "0" to "11", which getColor
 * returns.
 */
package com.valmeza.android.utils.style;

public enum RSPColor {
    HEADER_COLOR("0"), HEADER_TEXT_COLOR("1"), POSITIVE_ACTION_COLOR("2"), NEGATIVE_ACTION_COLOR("3"), COLOR_ACCENT("4"), RED("5"), BLACK("6"), WHITE("7"), GRAY("8"), DARK_GRAY("9"), TAB_BACKGROUND_COLOR("10"), TAB_FOREGROUND_COLOR("11");

    private final String color;

    RSPColor(String color) {
        this.color = color;
    }

    public final String getColor() {
        return color;
    }
}
