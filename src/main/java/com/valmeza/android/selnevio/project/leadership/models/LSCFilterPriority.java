/*
 * Reads a META block and a DATA array of priority entries, each a code with a description. Entries
 * compare and hash by prtyCode alone, so a code-only instance locates the full entry.
 */
package com.valmeza.android.selnevio.project.leadership.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.model.userhierarchy.Meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class LSCFilterPriority implements Serializable {
    @SerializedName("META")
    private Meta meta;

    @SerializedName("DATA")
    private ArrayList<PriorityData> priorityData;

    public ArrayList<PriorityData> getPriorityData() {
        return priorityData;
    }

    /**
     * An inner, non-static class; each instance holds a reference to an enclosing
     * LSCFilterPriority, so code creates it as outer.new PriorityData(code).
     */
    public class PriorityData implements Serializable {
        @SerializedName("prtyCode")
        private String prtyCode;

        @SerializedName("prtyDesc")
        private String prtyDesc;

        /**
         * Sets only prtyCode, leaving prtyDesc null.
         */
        public PriorityData(String prtyCode) {
            this.prtyCode = prtyCode;
        }

        public String getPrtyCode() {
            return prtyCode;
        }

        public String getPrtyDesc() {
            return prtyDesc;
        }


        /**
         * Equal when prtyCode matches, whatever prtyDesc holds, so new PriorityData("H") equals a
         * loaded entry with code "H".
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if ((o == null) || (getClass() != o.getClass())) return false;
            PriorityData that = (PriorityData) o;
            return Objects.equals(prtyCode, that.prtyCode);
        }

        /**
         * Hashes prtyCode only, keeping it consistent with equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(prtyCode);
        }
    }

}
