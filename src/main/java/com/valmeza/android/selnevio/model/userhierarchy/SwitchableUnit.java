/*
 * Gson and Serializable model of one unit a user can switch to. It carries the unit's ids, org
 * level and category, parent unit, department and profile id lists, and the roles available in it
 * along with the one selected. The two name getters URL-decode the stored text and Roles.getName
 * strips HTML, while the other accessors return the stored values as they are.
 */
package com.valmeza.android.selnevio.model.userhierarchy;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class SwitchableUnit implements Serializable{


    @SerializedName("displayName")
    private String displayName;


    @SerializedName("orgCategory")
    private String orgCategory;

    @SerializedName("orgLevel")
    private String orgLevel;

    @SerializedName("parentUnitId")
    private String parentUnitId;



    @SerializedName("deptIds")
    private ArrayList<String> deptIds;


    @SerializedName("profileIds")
    private ArrayList<String> profileIds;


    @SerializedName("unitId")
    private String unitId;


    /**
     * Roles is a non-static inner class, so each Roles instance refers to an enclosing
     * SwitchableUnit, and Java serialisation writes that unit out together with the role.
     */
    @SerializedName("roles")
    private ArrayList<Roles> roles;



    /**
     * Roles does not override equals, so comparing selectedRole with entries of roles matches only
     * when the same object was stored through setSelectedRole.
     */
    @SerializedName("selectedRole")
    private Roles selectedRole;



    @SerializedName("unitName")
    private String unitName;



    /*GETTERS*/

    public ArrayList<String> getDeptIds() {
        return deptIds;
    }

    /**
     * Returns the URL-decoded name: "A%20B" becomes "A B", and "+" becomes a space. A missing or
     * malformed value falls back to the raw value.
     */
    public String getDisplayName() {
        try {
            // Worked example: for "50%" the incomplete trailing escape throws
            // IllegalArgumentException, the stack trace is printed, and "50%" is returned
            // unchanged.
            return URLDecoder.decode(displayName,"UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
        return displayName;
    }

    public String getOrgCategory() {
        return orgCategory;
    }

    public String getOrgLevel() {
        return orgLevel;
    }

    public String getParentUnitId() {
        return parentUnitId;
    }

    public ArrayList<String> getProfileIds() {
        return profileIds;
    }

    public ArrayList<Roles> getRoles() {
        return roles;
    }

    public Roles getSelectedRole() {
        return selectedRole;
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * Decodes the same way as getDisplayName: "North%20Zone" becomes "North Zone", and a null or
     * malformed unitName is returned as stored after the stack trace is printed.
     */
    public String getUnitName() {

        try {
            return URLDecoder.decode(unitName,"UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
        return unitName;
    }


    /*SETTERS*/

    public void setDeptIds(ArrayList<String> deptIds) {
        this.deptIds = deptIds;
    }

    /**
     * The setters store raw text and the name getters decode it, so a value can read back
     * differently from how it was set; for example "a+b" reads back as "a b".
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setOrgCategory(String orgCategory) {
        this.orgCategory = orgCategory;
    }

    public void setOrgLevel(String orgLevel) {
        this.orgLevel = orgLevel;
    }

    public void setParentUnitId(String parentUnitId) {
        this.parentUnitId = parentUnitId;
    }

    public void setProfileIds(ArrayList<String> profileIds) {
        this.profileIds = profileIds;
    }

    public void setRoles(ArrayList<Roles> roles) {
        this.roles = roles;
    }

    public void setSelectedRole(Roles selectedRole) {
        this.selectedRole = selectedRole;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }


/*
    ROLES CLASS*/
    public class Roles implements Serializable{

        @SerializedName("deptId")
        private String deptId;

        @SerializedName("profileId")
        private String profileId;

        @SerializedName("name")
        private String name;


        public String getDeptId() {
            return deptId;
        }

        /**
         * Passes the name through SelneVioUtils.stripHtml. If that throws, the raw stored name
         * is returned instead.
         */
        public String getName() {

            try {
                return SelneVioUtils.stripHtml(name);
            } catch (Exception e) {
                return name;
            }
        }


        public String getProfileId() {
            return profileId;
        }


        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public void setName(String name) {
            this.name = name;
        }


        public void setProfileId(String profileId) {
            this.profileId = profileId;
        }

    }



}
