/*
 * Models one question group read from JSON and offers it as an RflxAction, with the group id as
 * the action key and the group name as the value. Equality takes both the model id and the group
 * id into account.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.dialogs.actionsheet.RflxAction;

import java.io.Serializable;

public class QuestionGroup implements Serializable, RflxAction {

    @SerializedName("domainId")
    private long domainId;

    @SerializedName("groupId")
    private String groupId;

    @SerializedName("groupName")
    private String groupName;

    @SerializedName("groupDescription")
    private String groupDescription;

    @SerializedName("sequenceNo")
    private int sequenceNo;

    @SerializedName("status")
    private String status;

    @SerializedName("createdBy")
    private String createdBy;

    @SerializedName("creationTime")
    private String creationTime;

    @SerializedName("modelId")
    private String modelId;

    /**
     * Leaves modelId null, so such an instance equals only groups that have the same id and also a
     * null modelId.
     */
    public QuestionGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QuestionGroup)) return false;

        QuestionGroup that = (QuestionGroup) o;

        // Null-aware comparison: two null model ids match, while a null and a set one do not; for
        // example "g1" with null and "g1" with "m2" are unequal.
        if (modelId != null ? !modelId.equals(that.modelId) : that.modelId != null) return false;
        return groupId != null ? groupId.equals(that.groupId) : that.groupId == null;
    }

    @Override
    public String getActionKey() {
        return groupId;
    }

    @Override
    public String getActionValue() {
        return groupName;
    }
}
