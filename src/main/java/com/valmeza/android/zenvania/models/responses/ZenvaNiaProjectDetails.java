/*
 * Holds the detail data of one project as parsed by Gson: a take-action model, lists of
 * attachments and key details, quick action names, and several string fields. Getters expose the
 * notes, the attachments, the key details and the take-action model, and a list absent from the
 * JSON stays null rather than empty. Because the class is Serializable, writing an instance out
 * with Java serialization needs every nested model type it holds to be Serializable too.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ZenvaNiaProjectDetails implements Serializable, Cloneable {

    @SerializedName("takeActionModel")
    private SWProjectTakeActionModel swProjectTakeActionModel;

    public List<SWProjectKeyDetails> getSwProjectKeyDetails() {
        return swProjectKeyDetails;
    }

    @SerializedName("attachments")
    private List<SWAttachment> swProjectDetailsAttachments;

    @SerializedName("notes")
    private String notes;

    @SerializedName("emailDetails")
    private String emailDetails;

    @SerializedName("flaggedProject")
    private String flaggedProject;

    @SerializedName("hasAssignment")
    private String hasAssignment;

    @SerializedName("initId")
    private String initId;

    @SerializedName("csTmplUsers")
    private String csTmplUsers;

    @SerializedName("leftIcons")
    private SWProjectDetailsLeftIcons swProjectDetailsLeftIcons;

    @SerializedName("keyDetails")
    private List<SWProjectKeyDetails> swProjectKeyDetails;

    @SerializedName("quickActionsList")
    private List<String> swProjectQuickActionList;

    @SerializedName("currentUserUnitId")
    private String currentUserUnitId;

    public String getNotes() {
        return notes;
    }

    public List<SWAttachment> getSwProjectDetailsAttachments() {
        return swProjectDetailsAttachments;
    }

    public SWProjectTakeActionModel getSwProjectTakeActionModel() {
        return swProjectTakeActionModel;
    }

}
