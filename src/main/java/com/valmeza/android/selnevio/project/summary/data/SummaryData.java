/*
 * Carries a project summary response as parsed by Gson: a nested Data payload, the project title,
 * a layout SummaryBlockBean, a watermark string and a set of flags describing the project and the
 * current user. Only favouriteProject has a setter, so it is the one field callers can change
 * after parsing. Java serialization of an instance also writes the nested Data and
 * SummaryBlockBean objects it references.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class SummaryData implements Serializable{

    /**
     * A response without the data key leaves getData returning null, so code reaching into the
     * payload needs a null check first.
     */
    @SerializedName("data")
    private Data data;

    @SerializedName("enable")
    private Boolean enable;

    @SerializedName("excLvlUser")
    private Boolean excLvlUser;

    /**
     * Kept as a String rather than a Boolean, so callers compare its text; a JSON true arrives as
     * "true".
     */
    @SerializedName("favouriteProject")
    private String favouriteProject;

    /**
     * Every flag is a boxed Boolean and stays null when the key is absent, so direct unboxing in a
     * condition throws NullPointerException.
     */
    @SerializedName("fielduser")
    private Boolean fielduser;

    @SerializedName("masterSplitProject")
    private Boolean masterSplitProject;

    @SerializedName("nonStoreProject")
    private Boolean nonStoreProject;

    @SerializedName("preLaunch")
    private Boolean preLaunch;

    @SerializedName("projectTitle")
    private String projectTitle;

    @SerializedName("rejected")
    private Boolean rejected;

    @SerializedName("repeatingMaster")
    private Boolean repeatingMaster;

    @SerializedName("showResponseColumn")
    private Boolean showResponseColumn;

    /**
     * Nothing here ties showWaterMark to waterMarkStr; the string may be null or set regardless of
     * the flag.
     */
    @SerializedName("showWaterMark")
    private Boolean showWaterMark;

    @SerializedName("storeLevelUnit")
    private Boolean storeLevelUnit;

    @SerializedName("storeUser")
    private Boolean storeUser;

    @SerializedName("submitted")
    private Boolean submitted;

    @SerializedName("summaryBlockBean")
    private SummaryBlockBean summaryBlockBean;

    @SerializedName("template")
    private Boolean template;

    @SerializedName("userFd5")
    private String userFd5;

    @SerializedName("waterMarkStr")
    private String waterMarkStr;


    public final Data getData() {
        return this.data;
    }

    public final Boolean getEnable() {
        return this.enable;
    }

    public final Boolean getExcLvlUser() {
        return this.excLvlUser;
    }

    public final String getFavouriteProject() {
        return this.favouriteProject;
    }

    public final Boolean getFielduser() {
        return this.fielduser;
    }

    public final Boolean getMasterSplitProject() {
        return this.masterSplitProject;
    }

    public final Boolean getNonStoreProject() {
        return this.nonStoreProject;
    }

    public final Boolean getPreLaunch() {
        return this.preLaunch;
    }

    public final String getProjectTitle() {
        return this.projectTitle;
    }

    public final Boolean getRejected() {
        return this.rejected;
    }

    public final Boolean getRepeatingMaster() {
        return this.repeatingMaster;
    }

    public final Boolean getShowResponseColumn() {
        return this.showResponseColumn;
    }

    public final Boolean getShowWaterMark() {
        return this.showWaterMark;
    }

    public final Boolean getStoreLevelUnit() {
        return this.storeLevelUnit;
    }

    public final Boolean getStoreUser() {
        return this.storeUser;
    }

    public final Boolean getSubmitted() {
        return this.submitted;
    }

    public final SummaryBlockBean getSummaryBlockBean() {
        return this.summaryBlockBean;
    }

    public final Boolean getTemplate() {
        return this.template;
    }

    public final String getUserFd5() {
        return this.userFd5;
    }

    public final String getWaterMarkStr() {
        return this.waterMarkStr;
    }

    /**
     * Replaces the stored value in place; the change lives only on this object, and this class
     * does not send it anywhere.
     */
    public final void setFavouriteProject(String favouriteProject) {
        this.favouriteProject = favouriteProject;
    }

}
