/*
 * Reads a META block and a DATA object whose key "All Units", which contains a space, maps to a
 * list of units. Callers reach the units through getChildUnitData().getUnitDataArrayList(), and
 * each unit compares and hashes by unitId alone.
 */
package com.valmeza.android.selnevio.project.leadership.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.model.userhierarchy.Meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class LSCFilterUnitData implements Serializable {
    @SerializedName("META")
    private Meta meta;

    /**
     * DATA here is a JSON object, not an array; the list sits one level down inside ChildUnitData.
     * It stays null when DATA is absent.
     */
    @SerializedName("DATA")
    private ChildUnitData childUnitData;

    public ChildUnitData getChildUnitData() {
        return childUnitData;
    }

    /**
     * An inner, non-static class, so each instance is tied to an enclosing LSCFilterUnitData and
     * is built in code as outer.new UnitData(id).
     */
    public class UnitData implements Serializable {
        @SerializedName("unitId")
        private String unitId;

        @SerializedName("unitName")
        private String unitName;

        /**
         * Sets only unitId; unitName stays null.
         */
        public UnitData(String unitId) {
            this.unitId = unitId;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        /**
         * Matches on unitId only, so entries with the same id and different names are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if ((o == null) || (getClass() != o.getClass())) return false;
            UnitData unitData = (UnitData) o;
            return Objects.equals(unitId, unitData.unitId);
        }

        /**
         * Hashes unitId alone, consistent with equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(unitId);
        }
    }

    /**
     * Wraps the single "All Units" key; the key must match the JSON exactly, space included, or
     * the list stays null.
     */
    public class ChildUnitData implements Serializable {
        @SerializedName("All Units")
        private ArrayList<UnitData> unitDataArrayList;

        public ArrayList<UnitData> getUnitDataArrayList() {
            return unitDataArrayList;
        }
    }
}
