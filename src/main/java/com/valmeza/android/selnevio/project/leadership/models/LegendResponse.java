package com.valmeza.android.selnevio.project.leadership.models;

import java.util.HashMap;
import java.util.List;

/**
 * Read as the DATA payload of LegendEnvelope; legends come both as a list and keyed by string.
 */
public class LegendResponse {
    public String getCode() {
        throw null;
    }

    public String getStatus() {
        throw null;
    }

    public List<WeekNote> getNotes() {
        throw null;
    }

    public String getEndDate() {
        throw null;
    }

    public String getStartDate() {
        throw null;
    }

    public List<WeekNote> getWeekNotes() {
        throw null;
    }

    public HashMap<String, LegendData> getLegendMap() {
        throw null;
    }

    public List<LegendData> getLegends() {
        throw null;
    }

    public String getTitle() {
        throw null;
    }
}
