/*
 * Serializable Gson model for a permission check reply with a "META" block and a "DATA" block. The
 * DATA block is exposed through getPermDeta, and its isPermAllowed turns the raw string flag into
 * a boolean. Both nested classes are inner classes of this one.
 */
package com.valmeza.android.selnevio.model.login;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.utils.AppConstants;

import java.io.Serializable;

public class UserRtmPerm implements Serializable {

    /**
     * Deserialized from "META", but this class offers no getter for it.
     */
    @SerializedName("META")
    private MetaData meta;

    @SerializedName("DATA")
    private UserRtmPermData permDeta;

    public UserRtmPermData getPermDeta() {
        return permDeta;
    }

    public class UserRtmPermData implements Serializable {

        @SerializedName("permissionText")
        public String permissionText;

        /**
         * Raw flag string from the server, kept public. The boolean view comes from isPermAllowed
         * below.
         */
        @SerializedName("isPermAllowed")
        public String isPermAllowed;

        public String getPermissionText() {
            return permissionText;
        }

        /**
         * Returns true only when the flag equals AppConstants.flagYes, ignoring case. A null or
         * any other value gives false, because equalsIgnoreCase returns false for null.
         */
        public boolean isPermAllowed() {
            return AppConstants.flagYes.equalsIgnoreCase(isPermAllowed);
        }
    }

    /**
     * Carries the status and message strings from the "META" block, and both can be set after
     * deserialization.
     */
    public class MetaData implements Serializable {
        @SerializedName("status")
        private String status;
        @SerializedName("message")
        private String message;

        public String getMessage() {
            return message;
        }

        public String getStatus() {
            return status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
