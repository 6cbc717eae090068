package com.valmeza.android.selnevio.project.zenvania.models;

import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;

import java.util.List;

public class WorkTaskDetails {
    public List<RSPNameValuePair> getPairs() {
        throw null;
    }

    public IntRange getRange() {
        throw null;
    }
}
