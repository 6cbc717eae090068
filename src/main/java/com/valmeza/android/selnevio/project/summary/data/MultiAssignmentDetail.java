/*
 * Groups a caption, one header MultiAssignment and a list of row MultiAssignment objects into a
 * table read by Gson. Setters let code assemble or replace each part. rows is null when the JSON
 * has no rows key, so check it before iterating.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class MultiAssignmentDetail implements Serializable {

    @SerializedName("caption")
    private String caption;

    public final String getCaption() {
        return caption;
    }

    @SerializedName("headers")
    private MultiAssignment headers;

    public final MultiAssignment getHeaders() {
        return headers;
    }

    /**
     * The getter hands back this list itself, so adding to the result changes the table.
     */
    @SerializedName("rows")
    private ArrayList<MultiAssignment> rows;

    public final ArrayList<MultiAssignment> getRows() {
        return rows;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final void setHeaders(MultiAssignment headers) {
        this.headers = headers;
    }

    public final void setRows(ArrayList<MultiAssignment> rows) {
        this.rows = rows;
    }

}
