package com.valmeza.android.selnevio.project.zenvania.models;

import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;

import java.util.List;

public class WorkLookups {
    public List<RSPNameValuePair> getStatuses() {
        throw null;
    }

    public List<RSPNameValuePair> getTypes() {
        throw null;
    }

    public List<RSPNameValuePair> getCategories() {
        throw null;
    }

    public IntRange getDateRange() {
        throw null;
    }

    public List<RSPNameValuePair> getOwners() {
        throw null;
    }

    public List<RSPNameValuePair> getLevels() {
        throw null;
    }
}
