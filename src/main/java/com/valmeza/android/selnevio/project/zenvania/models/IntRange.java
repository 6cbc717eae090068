package com.valmeza.android.selnevio.project.zenvania.models;

public class IntRange {
    public int getStart() {
        throw null;
    }

    public int getEnd() {
        throw null;
    }
}
