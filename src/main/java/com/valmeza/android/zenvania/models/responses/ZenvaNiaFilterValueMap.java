/*
 * Carries saved filter choices sent by the server, all as plain strings, and is Serializable so a
 * parsed instance can be written out whole with Java serialization. Only getAdvOptionLabel changes
 * a value; every other getter returns its field as parsed, and a key absent from the JSON leaves
 * its field null.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZenvaNiaFilterValueMap implements Serializable {

    @SerializedName("endDate")
    private String endDate;

    @SerializedName("category")
    private String category;

    @SerializedName("priority")
    private String priority;

    @SerializedName("projectTitle")
    private String projectTitle;

    @SerializedName("projectType")
    private String projectType;

    @SerializedName("startDate")
    private String startDate;

    @SerializedName("status")
    private String status;

    @SerializedName("useDate")
    private String useDate;

    @SerializedName("advOption")
    private String advOption;

    @SerializedName("fromAdvanceFilter")
    private String fromAdvanceFilter;

    // Expands the short option codes into their display labels
    public String getAdvOptionLabel()
    {
        // Only short values are rewritten. After one pass, any M, F or U has become a label of at
        // least six letters, so later calls return the stored text unchanged.
        if(advOption.length()<4)
        {
         // Rewrites the field itself, not a copy. The order matters: M is replaced first, so the M
         // in "My Unit" added later is not expanded again, and replace is case-sensitive, so the
         // lower-case u in "Favourite" is left alone. Example: "MU" becomes "MasterU" and then
         // "MasterMy Unit". A null advOption throws NullPointerException at the length check.
         advOption=advOption.replace("M","Master");
            advOption=advOption.replace("F","Favourite");
            advOption=advOption.replace("U","My Unit");

        }
        return advOption;
    }

    public String getCategory() {
        return category;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFromAdvanceFilter() {
        return fromAdvanceFilter;
    }

    public String getPriority() {
        return priority;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public String getProjectType() {
        return projectType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public String getUseDate() {
        return useDate;
    }
}
