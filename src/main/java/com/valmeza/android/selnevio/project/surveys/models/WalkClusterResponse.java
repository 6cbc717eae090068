/*
 * Holds the payload of a cluster-list reply: the list of WalkCluster rows, two review/submit
 * booleans, an info message and the reassign options. Each is bound by Gson to its JSON key, on
 * top of the fields inherited from RSPServerResponse.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.ArrayList;

public class WalkClusterResponse extends RSPServerResponse {

    @SerializedName("clusterList")
    ArrayList<WalkCluster> clusterList;
    @SerializedName("enableReviewSubmit")
    boolean enableReviewSubmit;
    @SerializedName("infoMessage")
    String infoMessage;
    @SerializedName("reassignOptions")
    private ArrayList<ReassignOption> reassignOptions;
    @SerializedName("reviewSubmitFlag")
    boolean reviewSubmitFlag;

    /**
     * Returns the stored list itself, so changes made through it show in this object; it is null
     * when the reply had no clusterList key.
     */
    public ArrayList<WalkCluster> getClusterList() {
        return this.clusterList;
    }

    public boolean getEnableReviewSubmit() {
        return this.enableReviewSubmit;
    }

    public String getInfoMessage() {
        return this.infoMessage;
    }

    public ArrayList<ReassignOption> getReassignOptions() {
        return this.reassignOptions;
    }

    public boolean getReviewSubmitFlag() {
        return this.reviewSubmitFlag;
    }

    public void setClusterList(ArrayList<WalkCluster> clusterList) {
        this.clusterList = clusterList;
    }

    /**
     * The Boolean overload unboxes its argument, so passing null throws NullPointerException;
     * setEnableReviewSubmit(Boolean.TRUE) stores true, as the boolean overload does.
     */
    public void setEnableReviewSubmit(Boolean enableReviewSubmit) {
        this.enableReviewSubmit = enableReviewSubmit;
    }

    public void setEnableReviewSubmit(boolean enableReviewSubmit) {
        this.enableReviewSubmit = enableReviewSubmit;
    }

    public void setInfoMessage(String infoMessage) {
        this.infoMessage = infoMessage;
    }

    public void setReassignOptions(ArrayList<ReassignOption> reassignOptions) {
        this.reassignOptions = reassignOptions;
    }

    public void setReviewSubmitFlag(boolean reviewSubmitFlag) {
        this.reviewSubmitFlag = reviewSubmitFlag;
    }
}
