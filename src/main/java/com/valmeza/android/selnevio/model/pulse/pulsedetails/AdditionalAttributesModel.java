/*
 * Groups the extra attributes of a feed detail: its event type, priority, status and a list of
 * panels, each mapped from its own JSON key by Gson. Each part is an independent nested model, and
 * any part whose key is missing stays null. Being Serializable, like its nested models, lets the
 * whole tree be passed as one object.
 */
package com.valmeza.android.selnevio.model.pulse.pulsedetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdditionalAttributesModel implements Serializable {


    @SerializedName("eventTypeData")
    private EventTypeDataModel eventTypeData;

    /**
     * The explicit null matches the default; callers must handle a null list when panelData is
     * absent.
     */
    @SerializedName("panelData")
    private List<PanelDataModel> panelData = null;

    @SerializedName("priorityData")
    private PriorityDataModel priorityData;

    @SerializedName("statusData")
    private StatusDataModel statusData;

    public EventTypeDataModel getEventTypeData() {
        return eventTypeData;
    }

    public List<PanelDataModel> getPanelData() {
        return panelData;
    }

    public PriorityDataModel getPriorityData() {
        return priorityData;
    }

    public StatusDataModel getStatusData() {
        return statusData;
    }

    public void setEventTypeData(EventTypeDataModel eventTypeData) {
        this.eventTypeData = eventTypeData;
    }

    public void setPanelData(List<PanelDataModel> panelData) {
        this.panelData = panelData;
    }

    public void setPriorityData(PriorityDataModel priorityData) {
        this.priorityData = priorityData;
    }

    public void setStatusData(StatusDataModel statusData) {
        this.statusData = statusData;
    }


}
