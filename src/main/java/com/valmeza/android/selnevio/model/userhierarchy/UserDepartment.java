/*
 * Gson and Serializable node of a department tree, holding an id, a URL-encoded name and a list of
 * child departments. The static helpers walk the tree depth-first from a root, parent before
 * children. They build a comma-terminated id string, an id-to-node map or a name string, and the
 * map turns an id list back into names. Equality and hashing use deptId alone.
 */
package com.valmeza.android.selnevio.model.userhierarchy;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class UserDepartment implements Serializable {
    
    @SerializedName("deptName")
    private String deptName;

    @SerializedName("deptId")
    private String deptId;

    @SerializedName("childDepartments")
    private ArrayList<UserDepartment> childDepartments;

    public UserDepartment() {

    }

    public UserDepartment(String deptId) {
        this.deptId = deptId;
    }

    /**
     * Collects the id of this department and of all its descendants,
     * each followed by a comma.
     */
    public static String getDepartmentIds(UserDepartment userDepartment) {
        // Worked example: root "1" with children "2" (which has child "3") and "4" gives
        // "1,2,3,4,", ending with a comma. A null deptId is appended as the text "null".
        StringBuilder stringBuilder = new StringBuilder(userDepartment.getDeptId() + ",");

        ArrayList<UserDepartment> childDepts = userDepartment.getChildDepartments();
        if (!SelneVioUtils.isListEmpty(childDepts)) {
            for (UserDepartment dept : childDepts) {
                stringBuilder.append(getDepartmentIds(dept));
            }
        }

        return stringBuilder.toString();
    }

    public static HashMap<String, UserDepartment> getDepartmentMap(UserDepartment userDepartment) {
        // putAll overwrites existing keys, so when an id repeats in the tree the node visited last
        // wins. A null deptId is stored under the null key, which HashMap allows.
        HashMap<String, UserDepartment> map = new HashMap<>(0);

        map.put(userDepartment.deptId, userDepartment);

        ArrayList<UserDepartment> childDepts = userDepartment.getChildDepartments();

        if (!SelneVioUtils.isListEmpty(childDepts)) {
            for (UserDepartment dept : childDepts) {
                map.putAll(getDepartmentMap(dept));
            }
        }

        return map;
    }


    /**
     * Uses the same traversal as getDepartmentIds but with decoded names, so a name that itself
     * contains a comma cannot be told apart from two names in the result.
     */
    public static String getDepartmentNames(UserDepartment userDepartment) {
        StringBuilder stringBuilder = new StringBuilder(userDepartment.getDeptName() + ",");

        ArrayList<UserDepartment> childDepts = userDepartment.getChildDepartments();
        if (!SelneVioUtils.isListEmpty(childDepts)) {
            for (UserDepartment dept : childDepts) {
                stringBuilder.append(getDepartmentNames(dept));
            }
        }

        return stringBuilder.toString();
    }

    public static String getDepartmentNamesFromDeptIds(HashMap<String, UserDepartment> deptMap, String deptIds) {

        StringBuilder stringBuilder = new StringBuilder();

        // Splitting "1,2,3," gives ["1","2","3"] because String.split drops trailing empty
        // strings, so the output of getDepartmentIds can be passed in directly.
        String[] deptsIdArray = deptIds.split(",");

        if (!SelneVioUtils.isMapEmpty(deptMap)) {
            for (int i = 0; i < deptsIdArray.length; i++) {
                UserDepartment department = deptMap.get(deptsIdArray[i]);
                // Ids missing from the map are skipped without adding a comma; for map {1:A, 3:C}
                // and "1,2,3" the result is "A,C,".
                if (department == null) {
                    continue;
                }
                stringBuilder.append(department.getDeptName());
                if (i < deptsIdArray.length) {
                    stringBuilder.append(",");
                }
            }
        }

        return stringBuilder.toString();
    }


    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || UserDepartment.class != o.getClass())
            return false;

        UserDepartment that = (UserDepartment) o;

        // Compares only deptId and ignores names and children, which keeps equals consistent with
        // hashCode below.
        return this.deptId != null ? this.deptId.equals((that.deptId)) : that.deptId == null;

    }

    @Override
    public int hashCode() {
        return deptId != null ? deptId.hashCode() : 0;
    }


    /**
     * @return The childDepartments
     */
    public ArrayList<UserDepartment> getChildDepartments() {
        return childDepartments;
    }

    /**
     * @return The deptId
     */
    public String getDeptId() {
        return deptId;
    }

    /**
     * @return The deptName
     */
    public String getDeptName() {
        // For "Human%20Resources" this returns "Human Resources"; a malformed escape prints the
        // stack trace and returns the stored text.
        if (deptName == null) {
            return null;
        }
        try {
            return URLDecoder.decode(deptName, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return deptName;
    }

    /**
     * @param childDepartments The childDepartments
     */
    public void setChildDepartments(ArrayList<UserDepartment> childDepartments) {
        this.childDepartments = childDepartments;
    }

    /**
     * @param deptId The deptId
     */
    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * @param deptName The deptName
     */
    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
