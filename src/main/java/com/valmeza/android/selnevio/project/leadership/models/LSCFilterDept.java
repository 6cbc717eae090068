/*
 * Holds a list of department filter entries, filled by Gson from deptDataArrayList or passed in by
 * a caller. Each entry is an inner DeptData whose equality and hash use the deptId alone.
 */
package com.valmeza.android.selnevio.project.leadership.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class LSCFilterDept implements Serializable {
    @SerializedName("deptDataArrayList")
    private ArrayList<DeptData> deptDataArrayList;

    /**
     * Leaves the list null until Gson or the other constructor supplies one.
     */
    public LSCFilterDept() {
    }

    /**
     * Stores the given list reference, so the caller and this object share one list.
     */
    public LSCFilterDept(ArrayList<DeptData> deptDataArrayList) {
        this.deptDataArrayList = deptDataArrayList;
    }

    public ArrayList<DeptData> getDeptDataArrayList() {
        return deptDataArrayList;
    }


    /**
     * An inner, non-static class, so each instance holds a reference to an enclosing LSCFilterDept
     * and is created in code as outer.new DeptData(id).
     */
    public class DeptData implements Serializable {
        @SerializedName("deptId")
        private String deptId;
        @SerializedName("description")
        private String description;

        /**
         * Sets only deptId; description stays null, which is enough to find a matching entry
         * through equals.
         */
        public DeptData(String deptId) {
            this.deptId = deptId;
        }

        public String getDeptId() {
            return deptId;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Matches on deptId only, so new DeptData("12") equals a loaded entry with deptId "12" and
         * any description, and list contains or remove finds it. The getClass test keeps
         * subclasses from matching.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if ((o == null) || (getClass() != o.getClass())) return false;
            DeptData deptData = (DeptData) o;
            return Objects.equals(deptId, deptData.deptId);
        }

        /**
         * Hashes deptId alone to stay consistent with equals; a null deptId is allowed by
         * Objects.hash.
         */
        @Override
        public int hashCode() {
            return Objects.hash(deptId);
        }
    }

}
