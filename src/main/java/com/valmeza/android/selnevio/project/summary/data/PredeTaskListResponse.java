/*
 * Wraps the list of PredeTaskList entries found under the JSON key DATA; the list is null when
 * that key is absent.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class PredeTaskListResponse implements Serializable {

    @SerializedName("DATA")
    private ArrayList<PredeTaskList> data;

    public final ArrayList<PredeTaskList> getData() {
        return data;
    }

    public final void setData(ArrayList<PredeTaskList> data) {
        this.data = data;
    }

}
