/*
 * Maps a project list reply: message and messageCode at the top level, and a data object holding a
 * header and a list of ZenvaNiaProject items. getHeader and getList reach into data and throw
 * NullPointerException when the reply has no data object. getList returns null when the list key
 * is missing.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZenvaNiaProjectListResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("messageCode")
    private String messageCode;

    @SerializedName("data")
    private ProjectListHolder data;

    public ZenvaNiaHeader getHeader() {
        return data.header;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public List<ZenvaNiaProject> getList() {
        return data.list;
    }



    private class ProjectListHolder {

        @SerializedName("header")
        private ZenvaNiaHeader header;

        @SerializedName("list")
        private List<ZenvaNiaProject> list;

    }

}
