/*
 * Wraps the single list that the JSON object carries under the key "SW". getZenvaniaListMap
 * returns null when that key is absent.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.model.addtask.RSPPriority;

import java.io.Serializable;
import java.util.List;

public class ZenvaNiaFilterCategoryStatusListMap implements Serializable {


    @SerializedName("SW")
    private List<RSPPriority> zenvaniaListMap;

    public List<RSPPriority> getZenvaniaListMap() {
        return zenvaniaListMap;
    }
}
