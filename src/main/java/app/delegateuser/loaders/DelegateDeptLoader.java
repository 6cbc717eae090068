/*
 * Fetches the departments tied to the session's org level, optionally narrowed to one profile,
 * with a blocking Retrofit call inside doWork. Header and query values are read from RSPSession at
 * the moment doWork runs. The result goes to the BaseLoader success callback when a body arrives,
 * otherwise to the failure callback.
 */
package app.delegateuser.loaders;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.DelegateUserApi;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateDeptRootObject;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class DelegateDeptLoader extends BaseLoader<DelegateDeptRootObject> {
    /**
     * Both fields are stored by the constructor and only read later in doWork.
     */
    private Context context;
    private String profileId;

    /**
     * Create Loader Instance
     */
    public DelegateDeptLoader(Context context, String profileId, LoaderCallbacks<DelegateDeptRootObject> callbacks) {
        super(context, callbacks);
        this.context=context;
        this.profileId=profileId;
    }

    @Override
    protected void doWork() {
        // Replaced by the response body; cleared if the request throws so that a failure is reported.
        DelegateDeptRootObject delegateDeptRootObject = new DelegateDeptRootObject();

        // Both headers carry the session auth token, which is also passed to getAssocDepts as its
        // own argument.
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("authToken", RSPSession.getInstance().getAuthToken());
        headerMap.put("Referer", RSPSession.getInstance().getAuthToken());



        Map<String, String> queries = new HashMap<String, String>();
        queries.put("orgLevel", RSPSession.getInstance().getUnitOrgLevel());

        // profileId is sent only when non-empty; null or an empty string leaves the parameter out
        // entirely.
        if (!TextUtils.isEmpty(profileId)) {
            queries.put("profileId", profileId);
        }

        DelegateUserApi delegateUserApi = ServiceFactory.INSTANCE.createServiceForProduct(context, DelegateUserApi.class, 768);
        try {
            Response<DelegateDeptRootObject> delegateDeptRootObjectResponse = delegateUserApi
                    .getAssocDepts(headerMap, RSPSession.getInstance().getAuthToken(), queries)
                    .execute();
            // Retrofit gives a null body for a non-2xx response, so an HTTP error also ends in the
            // failure branch below.
            delegateDeptRootObject = delegateDeptRootObjectResponse.body();
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException("DelegateProfileWorker", ex);
            delegateDeptRootObject = null;
        }

        // Exceptions and empty responses both report the same fixed failure text.
        if (delegateDeptRootObject != null) {
            updateSuccess(delegateDeptRootObject);
        } else {
            updateFailed("Error While getting kernel auth");
        }
    }
}
