package com.valmeza.android.selnevio.project.leadership.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.model.userhierarchy.Meta;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reads a META block and a DATA array of organisation group entries. Each inner OrgData treats
 * grpLevel as its identity: equals, hashCode, compareTo and toString all use it, so sets, sorting
 * and text display all go by level.
 */
public class OrgExclLvl implements Serializable {

    @SerializedName("META")
    private Meta meta;

    @SerializedName("DATA")
    private ArrayList<OrgData> orgData;

    public Meta getMeta() {
        return meta;
    }

    public ArrayList<OrgData> getOrgData() {
        return orgData;
    }

    public class OrgData implements Serializable, Comparable<OrgData>{

        @SerializedName("grpId")
        private String grpId;

        @SerializedName("grpName")
        private String grpName;

        @SerializedName("grpLevel")
        private String grpLevel;

        @SerializedName("isDefault")
        private String isDefault;

        /**
         * Sets only grpLevel, leaving id, name and default flag null; that is enough to match a
         * loaded entry through equals.
         */
        public OrgData(String grpLevel) {
            this.grpLevel = grpLevel;
        }

        public String getGrpLevel() {
            return grpLevel;
        }

        /**
         * Returns grpName after SelneVioUtils.decodeHtmlText, not the raw field.
         */
        public String getGroupName() {
            return SelneVioUtils.decodeHtmlText(grpName, false);
        }

        /**
         * True only for "Y" or "y"; "N", any other value or a null field gives false, since
         * equalsIgnoreCase on null returns false.
         */
        public boolean isDefault() {
            return "Y".equalsIgnoreCase(isDefault);
        }

        /**
         * Compares grpLevel only, so two groups with different ids at level "2" are equal and
         * collapse to one entry in a HashSet.
         */
        @Override
        public boolean equals(Object obj) {
            return getGrpLevel().equals(((OrgData)obj).getGrpLevel());
        }

        /**
         * Returns 0 for a null grpLevel, otherwise the string hash, so equal levels hash alike.
         */
        @Override
        public int hashCode() {
            return grpLevel == null ? 0 : grpLevel.hashCode();
        }

        /**
         * Shows the level, not the name, wherever the object is printed as text.
         */
        @Override
        public String toString() {
            return getGrpLevel();
        }

        /**
         * Compares level strings lexicographically, so "10" sorts before "9" and "2" after "10".
         */
        @Override
        public int compareTo(@NonNull OrgData orgData) {
            return this.getGrpLevel().compareTo(orgData.getGrpLevel());
        }
    }


}
