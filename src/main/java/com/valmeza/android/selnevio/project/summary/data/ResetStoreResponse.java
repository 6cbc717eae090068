/*
 * Holds a Gson-parsed table: a caption, one ResetStore used for the headers and a list of
 * ResetStore rows. Any key absent from the JSON leaves its field null, and the setters let callers
 * replace each part after parsing.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class ResetStoreResponse implements Serializable {

    @SerializedName("caption")
    private String caption;

    @SerializedName("headers")
    private ResetStore headers;

    @SerializedName("rows")
    private ArrayList<ResetStore> rows;

    public final String getCaption() {
        return this.caption;
    }

    public final ResetStore getHeaders() {
        return this.headers;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this response.
     */
    public final ArrayList<ResetStore> getRows() {
        return this.rows;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final void setHeaders(ResetStore headers) {
        this.headers = headers;
    }

    public final void setRows(ArrayList<ResetStore> rows) {
        this.rows = rows;
    }

}
