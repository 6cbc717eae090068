/*
 * Gson mapping of one department entry: a description, an id and a list of UserDepartment records
 * read from "userDepartments". Gson fills the fields by their SerializedName keys, and the getters
 * and setters hand the same objects in and out without copying them.
 */
package com.valmeza.android.selnevio.model.userhierarchy;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeptHierarchy {

    @SerializedName("deptDesc")
    private String deptDesc;

    @SerializedName("deptId")
    private String deptId;

    /**
     * Starts as an empty list, so a payload without the "userDepartments" key reads as an empty
     * list; a JSON null or setUserDepartments(null) still leaves it null.
     */
    @SerializedName("userDepartments")
    private List<UserDepartment> userDepartments = new ArrayList<UserDepartment>();

    /**
     * @return The deptDesc
     */
    public String getDeptDesc() {
        return deptDesc;
    }

    /**
     * @param deptDesc The deptDesc
     */
    public void setDeptDesc(String deptDesc) {
        this.deptDesc = deptDesc;
    }

    /**
     * @return The deptId
     */
    public String getDeptId() {
        return deptId;
    }

    /**
     * @param deptId The deptId
     */
    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * @return The userDepartments
     */
    public List<UserDepartment> getUserDepartments() {
        return userDepartments;
    }

    /**
     * @param userDepartments The userDepartments
     */
    public void setUserDepartments(List<UserDepartment> userDepartments) {
        this.userDepartments = userDepartments;
    }
}
