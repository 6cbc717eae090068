/*
 * Holds a list of profile filter entries, set by Gson from profileList or by the list constructor.
 * Each inner ProfileData compares and hashes by profileId only.
 */
package com.valmeza.android.selnevio.project.leadership.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class LSCFilterProfile implements Serializable {
    @SerializedName("profileList")
    private ArrayList<ProfileData> profileList;

    /**
     * Leaves profileList null until Gson or the other constructor sets it.
     */
    public LSCFilterProfile() {
    }

    /**
     * Stores the given list itself, so later changes by the caller are visible through
     * getProfileList.
     */
    public LSCFilterProfile(ArrayList<ProfileData> profileList) {
        this.profileList = profileList;
    }

    public ArrayList<ProfileData> getProfileList() {
        return profileList;
    }

    /**
     * An inner, non-static class; creating one in code needs an enclosing LSCFilterProfile, as
     * outer.new ProfileData(id).
     */
    public class ProfileData implements Serializable {
        @SerializedName("profileId")
        private String profileId;
        @SerializedName("description")
        private String description;

        /**
         * Fills only profileId; description stays null.
         */
        public ProfileData(String profileId) {
            this.profileId = profileId;
        }

        public String getDescription() {
            return description;
        }

        public String getProfileId() {
            return profileId;
        }

        /**
         * Ignores description: two entries with profileId "7" are equal, so a list's indexOf or
         * remove with an id-only instance hits the loaded entry.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if ((o == null) || (getClass() != o.getClass())) return false;
            ProfileData profileData = (ProfileData) o;
            return Objects.equals(profileId, profileData.profileId);
        }

        /**
         * Hashes only profileId to match equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(profileId);
        }
    }
}
