/*
 * Maps the "response" JSON object into three nested string-keyed maps whose innermost values are
 * string lists, read through getResponseMap.
 */
package com.valmeza.android.selnevio.project.filter.model;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterDataResp extends RSPServerResponse{
	@SerializedName("response")
	HashMap<String, HashMap<String, HashMap<String, ArrayList<String>>>> responseMap;

    public HashMap<String, HashMap<String, HashMap<String, ArrayList<String>>>> getResponseMap() {
        return responseMap;
    }
}
