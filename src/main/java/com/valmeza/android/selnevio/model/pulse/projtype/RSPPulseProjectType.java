/*
 * Describes one project type read from JSON, whose identity is its type id alone. Gson fills the
 * fields from either of two key spellings for the id and the name, and the name is passed through
 * HTML stripping each time it is read. Because equals and hashCode use only the id, an instance
 * built with just an id can find the full one in a list or set.
 */
package com.valmeza.android.selnevio.model.pulse.projtype;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.Objects;

public class RSPPulseProjectType {

    public static final String CALENDER_STOREPROJ_LIST = "CSP";
    public static final String CALENDER_MYPROJ_LIST = "CMP";
    public static final String INCOMMING_LIST = "INC";

    /**
     * Gson reads this from typeId or, failing that, from PROJTYPE; when serializing it writes
     * typeId.
     */
    @SerializedName(value = "typeId", alternate = {"PROJTYPE"})
    private String projectTypeId;

    @SerializedName("typeImage")
    private String projectTypeImage;

    /**
     * Like the id, the name is read from either typeName or PROJTYPEDESC.
     */
    @SerializedName(value = "typeName", alternate = {"PROJTYPEDESC"})
    private String projectTypeName;

    public RSPPulseProjectType() {
    }

    /**
     * Builds an id-only instance, enough for equality lookups since no other field takes part.
     */
    public RSPPulseProjectType(String projectTypeId) {
        this.projectTypeId = projectTypeId;
    }

    public String getProjectTypeId() {
        return projectTypeId;
    }

    public String getProjectTypeImage() {
        return projectTypeImage;
    }

    public String getProjectTypeName() {
        // The stored name keeps any markup; only the returned value goes through stripHtml.
        return SelneVioUtils.stripHtml(projectTypeName);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || RSPPulseProjectType.class != obj.getClass()) return false;
        RSPPulseProjectType that = (RSPPulseProjectType) obj;
        // Objects.equals treats two null ids as equal, so two types without ids compare equal.
        return Objects.equals(projectTypeId, that.projectTypeId);
    }

    @Override
    public int hashCode() {
        // Hashing the same single field keeps hashCode consistent with equals.
        return Objects.hash(projectTypeId);
    }

    public void setProjectTypeId(String projectTypeId) {
        this.projectTypeId = projectTypeId;
    }

    public void setProjectTypeImage(String projectTypeImage) {
        this.projectTypeImage = projectTypeImage;
    }

    public void setProjectTypeName(String projectTypeName) {
        this.projectTypeName = projectTypeName;
    }

}
