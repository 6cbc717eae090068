/*
 * Reads a META block and a DATA array of legend filter entries from JSON. Each entry is an inner
 * LegendData whose equality and hash use legendId alone, so lists of entries can be searched or
 * deduplicated by that id.
 */
package com.valmeza.android.selnevio.project.leadership.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.model.userhierarchy.Meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class LSCFilterLegend implements Serializable {
    @SerializedName("META")
    private Meta meta;

    /**
     * Inside this file the name LegendData means the inner class below, not the top-level
     * LegendData of the same package, which carries colour settings as well.
     */
    @SerializedName("DATA")
    private ArrayList<LegendData> legendData;

    public ArrayList<LegendData> getLegendData() {
        return legendData;
    }

    /**
     * An inner, non-static class, so every instance keeps a reference to its LSCFilterLegend and
     * is built in code as outer.new LegendData(id).
     */
    public class LegendData implements Serializable {
        @SerializedName("legendId")
        private String legendId;

        @SerializedName("legendText")
        private String legendText;

        @SerializedName("legendDescription")
        private String legendDescription;

        @SerializedName("legendType")
        private String legendType;

        @SerializedName("legendTypeDesc")
        private String legendTypeDesc;

        @SerializedName("priority")
        private String priority;

        /**
         * Fills only legendId, leaving text, description, type and priority null; such an instance
         * is equal to any loaded entry with that id.
         */
        public LegendData(String legendId) {
            this.legendId = legendId;
        }

        public String getLegendDescription() {
            return legendDescription;
        }

        public String getLegendId() {
            return legendId;
        }

        /**
         * Compares legendId only, so two entries with the same id but different descriptions are
         * equal. The getClass test makes instances of other classes unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if ((o == null) || (getClass() != o.getClass())) return false;
            LegendData legendData = (LegendData) o;
            return Objects.equals(legendId, legendData.legendId);
        }

        /**
         * Uses legendId alone so equal entries share a hash, which HashSet and HashMap keys need.
         */
        @Override
        public int hashCode() {
            return Objects.hash(legendId);
        }
    }

}
