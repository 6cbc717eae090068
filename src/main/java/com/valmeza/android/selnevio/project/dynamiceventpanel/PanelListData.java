/*
 * Holds the eventPanelList array of Panel objects from a panel-list reply.
 */
package com.valmeza.android.selnevio.project.dynamiceventpanel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PanelListData {

    @SerializedName("eventPanelList")
    private ArrayList<Panel> eventPanelList;

    public PanelListData() {
        super();
        // Starts with an empty list, so the getter returns non-null for a directly built object,
        // and also after Gson parsing when the key is absent.
        eventPanelList = new ArrayList<>();
    }

    public ArrayList<Panel> getEventPanelList() {
        return eventPanelList;
    }

    public void setEventPanelList(ArrayList<Panel> eventPanelList) {
        this.eventPanelList = eventPanelList;
    }

}
