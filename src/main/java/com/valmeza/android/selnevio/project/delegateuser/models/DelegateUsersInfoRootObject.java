/*
 * Gson envelope whose DATA object wraps a userInfo list of DelegateUserInfoObject. Its META uses
 * its own MetaData type keyed by lowercase message and status, unlike MetaClass's capitalized
 * keys, so the two are not interchangeable.
 */
package com.valmeza.android.selnevio.project.delegateuser.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DelegateUsersInfoRootObject implements Serializable {

    @SerializedName("DATA")
    private Data data;

    @SerializedName("META")
    private MetaData meta;

    public Data getData() {
        return data;
    }

    public MetaData getMeta() {
        return meta;
    }

    public class Data implements Serializable {
        @SerializedName("userInfo")
        private List<DelegateUserInfoObject> userInfo;

        public List<DelegateUserInfoObject> getUserInfo() {
            return userInfo;
        }

        /**
         * Lets callers replace the parsed list, for example with rows loaded from Room.
         */
        public void setUserInfo(List<DelegateUserInfoObject> userInfo) {
            this.userInfo = userInfo;
        }
    }

    /**
     * Reads lowercase keys only; a reply sending Message/Status would leave both fields null here.
     */
    public class MetaData implements Serializable {
        @SerializedName("message")
        private String message;

        @SerializedName("status")
        private String status;

        public String getMessage() {
            return message;
        }

        public String getStatus() {
            return status;
        }
    }
}
