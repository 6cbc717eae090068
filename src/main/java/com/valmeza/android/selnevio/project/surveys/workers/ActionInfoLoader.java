/*
 * Runs one getActionInfo call from doWork and hands the raw response text, tagged with the
 * caller's actionType, to the callbacks. An empty or missing body ends in updateFailed with the
 * ART_ERROR string instead. So does any exception from building the service or making the call.
 */
package com.valmeza.android.selnevio.project.surveys.workers;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.components.api.WalkFormApi;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;

import retrofit2.Response;

public class ActionInfoLoader extends BaseLoader<ActionInfoLoader.ActionInfoResult> {

    private final HashMap<String, String> requestParams;
    private String actionType;

    public ActionInfoLoader(Context context, HashMap<String, String> requestParams, String actionType, LoaderCallbacks<ActionInfoResult> loaderCallbacks) {
        super(context, loaderCallbacks);
        this.requestParams = requestParams;
        this.actionType = actionType;
    }

    @Override
    protected void doWork() {
        try {
            // A service is built on every run against the current base URL, so a changed base URL
            // applies to the next load.
            WalkFormApi actionInterface = ServiceFactory.INSTANCE.createServiceForUrl(context, WalkFormApi.class, SelneVioUtils.getBaseUrl(context));
            ActionInfoResult result = new ActionInfoResult();
            result.setActionType(actionType);
            // execute() runs the call synchronously, so doWork blocks until the server answers. A
            // non-2xx reply has a null body and so falls into the empty-body failure.
            Response<String> serverResponse = actionInterface.getActionInfo(requestParams).execute();
            String responseBody = serverResponse.body();
            if (TextUtils.isEmpty(responseBody)) {
                throw new Exception("Server Resp null");
            } else {
                result.setResponseBody(responseBody);
                updateSuccess(result);
            }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException("ActionInfoWorker", ex);
            updateFailed(context.getString(R.string.ART_ERROR));
        }
    }

    /**
     * This is a non-static inner class, so each result is created from a loader instance. Its
     * setters are package-private, and only the loader fills it.
     */
    public class ActionInfoResult {
        String actionType;
        String responseBody;

        public String getActionType() {
            return actionType;
        }

        void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public String getResponseBody() {
            return responseBody;
        }

        void setResponseBody(String responseBody) {
            this.responseBody = responseBody;
        }
    }
}
