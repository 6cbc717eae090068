/*
 * Posts the draft's project type, departments, unit selection and execution level, along with the
 * session's auth token and domain, to the draft's API URL. The singleton's one listener is shared
 * by every task it creates, and setListener returns the instance so it can be chained before
 * createTask. Each task builds and sends the request in doInBackground, then passes the body on in
 * onPostExecute.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.HowService;
import com.valmeza.android.selnevio.model.addtask.ValidateProjectResp;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends the current ZenvaNiaDraft to validateSimpleProject and reports the response to a single
 * listener.
 */
public class ProjectValidator {

    private static ProjectValidator instance;

    /**
     * Read when each task finishes, not when it is created, so replacing it redirects the results
     * of tasks already running; a null listener drops them.
     */
    private ValidationListener listener;

    private ProjectValidator() {
    }

    public static ProjectValidator getInstance() {
        if (instance == null) {
            instance = new ProjectValidator();
        }
        return instance;
    }

    public ValidateProjectTask createTask(Context context) {
        return new ValidateProjectTask(context);
    }

    public ProjectValidator setListener(ValidationListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * This is an inner, non-static class, so every instance reaches the enclosing singleton's
     * listener field.
     */
    public class ValidateProjectTask extends AsyncJob<Void, Void, ValidateProjectResp> {
        Context context;

        ValidateProjectTask(Context context) {
            this.context = context;
        }

        public void executeOnThreadPool() {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        protected void onPostExecute(ValidateProjectResp validateProjectResp) {
            super.onPostExecute(validateProjectResp);
            // Null results are passed through too, so a listener has to treat null as a failed
            // validation.
            if (listener != null) {
                listener.onValidated(validateProjectResp);
            }
        }

        @Override
        protected ValidateProjectResp doInBackground(Void... voids) {
            // Any exception, including a network error or a null project type or unit selection
            // method in the draft, returns null instead of propagating.
            try {
                ZenvaNiaDraft swd = ZenvaNiaDraft.getInstance();
                HashMap<String, String> uploadParams = new HashMap<>();

                uploadParams.put("authToken", RSPSession.getInstance().getAuthToken());
                uploadParams.put("domainId", RSPSession.getInstance().getDomainId());
                uploadParams.put("projType", swd.getProjectType().getPType());
                // Department values must contain "$$", and joinNames keeps the text after it; for
                // example, "7$$Bakery" becomes "Bakery".
                uploadParams.put("dept", swd.joinNames(swd.getDepartments(), ","));
                uploadParams.put("unitSelect", swd.getUnitSelectionText());
                uploadParams.put("executionLevel", swd.getExecutionLevel());
                uploadParams.put("unitSelType", swd.getUnitSelectionMethod().getValue());
                HowService howService = ServiceFactory.INSTANCE
                        .createServiceForUrl(context, HowService.class, swd.getApiUrl());
                Call<ValidateProjectResp> respCall = howService.validateSimpleProject(uploadParams);
                // execute blocks the calling thread until the server answers. For a non-2xx status
                // Retrofit gives a null body, which reaches the listener like a failure.
                Response<ValidateProjectResp> resp = respCall.execute();
                return resp.body();
            } catch (Exception e) {
                return null;
            }
        }
    }

    public interface ValidationListener {
        void onValidated(ValidateProjectResp resp);
    }

}
