/*
 * Gson holder for the "distributionList" array of DistributionModel entries. The field is
 * package-private, so same-package code can assign it directly.
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DistributionData {

    @SerializedName("distributionList")
    ArrayList<DistributionModel> distributionList;

    public ArrayList<DistributionModel> getDistributionList() {
        return distributionList;
    }
}
