/*
 * Holds one entry of a unit list reply: assignment code, name, type and type description; counts
 * of executions, units and users; column visibility flags; a task key; and a graph type with its
 * list of graph entries. Getters return the parsed values unchanged. Missing integer keys stay 0
 * and missing flags stay false.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ZenvaNiaUnitData implements Serializable {

    @SerializedName("assignExecCnt")
    private int assignExecCnt;

    @SerializedName("noOfUnits")
    private int noOfUnits;

    @SerializedName("showAssigneeCol")
    private boolean showAssigneeCol;

    public int getAssignExecCnt() {
        return assignExecCnt;
    }

    public String getAssignCode() {
        return assignCode;
    }

    @SerializedName("assignCode")
    private String assignCode;

    @SerializedName("assignTypeDesc")
    private String assignTypeDesc;

    /**
     * Same ZenvaNiaGraph shape as a project's "graph" list. Null when the key is absent.
     */
    @SerializedName("graph")
    private List<ZenvaNiaGraph> zenvaNiaGraphList;

    /**
     * An int, so a missing key stays 0, and getTaskSkey cannot tell that apart from a real 0.
     */
    @SerializedName("taskSkey")
    private int taskSkey;


    @SerializedName("graphType")
    private String graphType;

    @SerializedName("assignName")
    private String assignName;

    @SerializedName("showUserCol")
    private boolean showUserCol;

    @SerializedName("noOfUsers")
    private int noOfUsers;

    @SerializedName("assignType")
    private String assignType;

    public String getAssignName() {
        return assignName;
    }

    public String getAssignType() {
        return assignType;
    }

    public String getAssignTypeDesc() {
        return assignTypeDesc;
    }

    public String getGraphType() {
        return graphType;
    }

    public int getNoOfUnits() {
        return noOfUnits;
    }

    public int getNoOfUsers() {
        return noOfUsers;
    }

    /**
     * Returns the parsed list itself, so any change a caller makes to it shows in this object.
     */
    public List<ZenvaNiaGraph> getZenvaNiaGraphList() {
        return zenvaNiaGraphList;
    }

    public int getTaskSkey() {
        return taskSkey;
    }

    public boolean isShowAssigneeCol() {
        return showAssigneeCol;
    }

    public boolean isShowUserCol() {
        return showUserCol;
    }

}
