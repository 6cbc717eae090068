/*
 * Fetches delegate user records from the service, filtered by the session's domain, unit and org
 * level and optionally by profile and department. The request is a blocking Retrofit call made in
 * doWork. When a body arrives, the local user table is cleared and refilled with the fetched
 * users. The response's user list is then replaced by a fresh read of the table before the root
 * object goes to the success callback; otherwise the failure callback runs.
 */
package app.delegateuser.loaders;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.DelegateUserApi;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateUsersInfoRootObject;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class DelegateUsersInfoLoader extends BaseLoader<DelegateUsersInfoRootObject> {
    /**
     * All three fields are set once by the constructor and only read in doWork.
     */
    private Context context;
    private String profileId;
    private String deptId;

    /**
     * Create Loader Instance
     */
    public DelegateUsersInfoLoader(Context context, String profileId, String deptId, LoaderCallbacks<DelegateUsersInfoRootObject> callbacks) {
        super(context, callbacks);
        this.context=context;
        this.profileId=profileId;
        this.deptId=deptId;
    }

    @Override
    protected void doWork() {
        // If the request throws, this is cleared so that the failure branch below runs.
        DelegateUsersInfoRootObject delegateUsersInfoRootObject = new DelegateUsersInfoRootObject();

        // Both headers carry the session auth token, which is also passed to getUserInfo as its
        // own argument.
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("authToken", RSPSession.getInstance().getAuthToken());
        headerMap.put("Referer", RSPSession.getInstance().getAuthToken());


        Map<String, String> queries = new HashMap<String, String>();
        // The token is sent again as a query value, next to domain, unit and level from
        // RSPSession; infoType is always the fixed value SPU.
        queries.put("authToken", RSPSession.getInstance().getAuthToken());
        queries.put("domainId", RSPSession.getInstance().getDomainId());
        queries.put("unitId", RSPSession.getInstance().getUnitId());
        queries.put("level", RSPSession.getInstance().getUnitOrgLevel());
        queries.put("infoType", "SPU");

        // Both filters are optional and added only when non-empty, so null or "" for both asks for
        // users without profile or department narrowing.
        if (!TextUtils.isEmpty(profileId)) {
            queries.put("profileId", profileId);
        }

        if (!TextUtils.isEmpty(deptId)) {
            queries.put("deptId", deptId);
        }

        DelegateUserApi delegateUserApi = ServiceFactory.INSTANCE.createServiceForProduct(context, DelegateUserApi.class, 768);
        try {
            Response<DelegateUsersInfoRootObject> delegateUsersInfoRootObjectResponse = delegateUserApi
                    .getUserInfo(headerMap, RSPSession.getInstance().getAuthToken(), queries )
                    .execute();
            // A non-2xx response yields a null body, which skips the database update and reports
            // failure.
            delegateUsersInfoRootObject = delegateUsersInfoRootObjectResponse.body();
        } catch (Exception ex) {

            RflxLoggerUtil.INSTANCE.logException("DelegateUserWorker", ex);
            delegateUsersInfoRootObject = null;
        }

        if (delegateUsersInfoRootObject != null) {

            // Replace the cached users with the fetched ones, then hand back what the database holds
            DataFactory.getInstance().getMessageDao().deleteAll();
            DataFactory.getInstance().getMessageDao().insertAll(delegateUsersInfoRootObject.getData().getUserInfo());

            // The callback gets the table's contents after the insert, so any row the insert
            // replaced shows up in its stored form, not as the raw response entry.
            delegateUsersInfoRootObject.getData().setUserInfo( DataFactory.getInstance().getMessageDao().getAllUsers());
            updateSuccess(delegateUsersInfoRootObject);
        } else {
            // Exceptions and empty responses both report the same fixed failure text, and the
            // cached table is left untouched.
            updateFailed("Error While getting kernel auth");
        }
    }
}
