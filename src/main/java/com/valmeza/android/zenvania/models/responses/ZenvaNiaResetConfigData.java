/*
 * Holds the reset configuration sent by the server: several lists of RSPNameValuePair options,
 * each with a string for the option currently selected, plus store, plan and comment strings.
 * Getters expose the assignment, reset option, status reason and store status lists.
 * getResetOptions is the only method that changes state, because it filters the stored list in
 * place.
 */
package com.valmeza.android.zenvania.models.responses;

import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class ZenvaNiaResetConfigData implements Serializable {

    @SerializedName("singleStoreId")
    private String singleStoreId;

    public List<RSPNameValuePair> getAssignmentList() {
        return assignmentList;
    }

    @SerializedName("assignmentList")
    private List<RSPNameValuePair> assignmentList;

    @SerializedName("isMasterPlan")
    private String isMasterPlan;


    @SerializedName("taskList")
    private List<RSPNameValuePair> taskList;

    // Removes the options whose value is "F"
    public List<RSPNameValuePair> getResetOptions() {
        // Uses the iterator's own remove, since removing through the list while looping over it
        // would throw ConcurrentModificationException. A null resetOptions throws
        // NullPointerException here.
        Iterator<RSPNameValuePair> iterator = resetOptions.iterator();
        while (iterator.hasNext()) {
            // The check ignores case and is called on the constant, so "f" is removed too and an
            // entry with a null value is kept. Example: values T, f, F, X leave T and X. The list
            // itself shrinks, so every later call sees the already filtered list.
            if("F".equalsIgnoreCase(iterator.next().getValue())){
                iterator.remove();
            }

        }
        return resetOptions;
    }

    public List<RSPNameValuePair> getStatusReason() {
        return statusReason;
    }

    public List<RSPNameValuePair> getStoreStatusList() {
        return storeStatusList;
    }

    @SerializedName("resetOptions")
    private List<RSPNameValuePair> resetOptions;

    @SerializedName("selectedOption")
    private String selectedOption;

    @SerializedName("rolloutList")
    private List<RSPNameValuePair> rolloutList;

    @SerializedName("taskSpecificRollouts")
    private List<RSPNameValuePair> taskSpecificRollouts;

    @SerializedName("selectedRollout")
    private String selectedRollout;

    @SerializedName("resetStatusTypes")
    private List<RSPNameValuePair> resetStatusTypes;

    @SerializedName("selectedResetStatusType")
    private String selectedResetStatusType;


    @SerializedName("statusReason")
    private List<RSPNameValuePair> statusReason;

    @SerializedName("selectedStatusReson")
    private String selectedStatusReason;

    @SerializedName("storeStatusList")
    private List<RSPNameValuePair> storeStatusList;

    @SerializedName("taskRolloutList")
    private List<RSPNameValuePair> taskRolloutList;

    @SerializedName("comments")
    private String comments;

}
