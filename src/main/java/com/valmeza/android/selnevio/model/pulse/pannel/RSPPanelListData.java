/*
 * Wraps the panel entry list returned for one feed, keyed by an integer feed key. Equality and
 * hash use only the feed key, so two instances with different lists but the same key compare
 * equal. The list arrives under the JSON key eventPanelList and can also be replaced through the
 * setter.
 */
package com.valmeza.android.selnevio.model.pulse.pannel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RSPPanelListData implements Serializable {

    @SerializedName("feedKey")
    public int feedKey;

    /**
     * Carries no SerializedName, so Gson's default field naming applies to it.
     */
    public boolean hideProgressBar;

    @SerializedName("eventPanelList")
    private List<RSPPanelEntry> rspPanelLists;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Demands the exact class, so a subclass instance never equals this one.
        if (o == null || RSPPanelListData.class != o.getClass()) return false;
        RSPPanelListData that = (RSPPanelListData) o;
        return (feedKey == that.feedKey);
    }

    @Override
    public int hashCode() {
        // Returning the feed key keeps the hash consistent with equals.
        return feedKey;
    }

    public List<RSPPanelEntry> getRspPanelLists() {
        return rspPanelLists;
    }

    public void setRspPanelLists(List<RSPPanelEntry> rspPanelLists) {
        this.rspPanelLists = rspPanelLists;
    }

}
