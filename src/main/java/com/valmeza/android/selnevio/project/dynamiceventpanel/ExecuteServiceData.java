/*
 * Outer "response" payload of an execute call: serviceResponse holds a JSON string that
 * getExecuteData turns into an ExecuteData on first use, next to a postAction string.
 */
package com.valmeza.android.selnevio.project.dynamiceventpanel;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ExecuteServiceData {

    private ExecuteData executeData;

    @SerializedName("postAction")
    private String postAction;

    @SerializedName("serviceResponse")
    private String serviceResponse;

    public ExecuteData getExecuteData() {
        // A successful parse is cached; on any exception it returns null without caching, so the
        // next call retries. A null or empty serviceResponse makes Gson return null, which is also
        // not cached.
        if (executeData == null) {
            try {
                Type listType = new TypeToken<ExecuteData>() {}.getType();
                executeData = new Gson().fromJson(serviceResponse, listType);
            } catch (Exception e) {
                return null;
            }
        }
        return executeData;
    }

    public String getPostAction() {
        return postAction;
    }

}
