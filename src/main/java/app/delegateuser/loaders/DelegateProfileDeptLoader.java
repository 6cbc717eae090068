/*
 * Supplies profile and department data for the current user, first from the GlobalData store under
 * key "145" and, only when that lookup returns null, from a blocking Retrofit call. The fetched
 * body is put under the same key. A non-null result goes to the BaseLoader success callback,
 * otherwise the failure callback runs.
 */
package app.delegateuser.loaders;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.DelegateUserApi;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateProfileDeptRootObject;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class DelegateProfileDeptLoader extends BaseLoader<DelegateProfileDeptRootObject> {
    public DelegateProfileDeptLoader(Context context, LoaderCallbacks<DelegateProfileDeptRootObject> callbacks) {
        super(context, callbacks);
    }

    @Override
    protected void doWork() {
        // The TypeToken carries the full target type so the store can rebuild a
        // DelegateProfileDeptRootObject from what it holds.
        Type rootType = new TypeToken<DelegateProfileDeptRootObject>() {}.getType();
        DelegateProfileDeptRootObject delegateProfileDeptRootObject = GlobalData.getInstance().get("145", rootType);



        // A stored value is returned as is, without a network refresh; only a null lookup leads to
        // the request.
        if (delegateProfileDeptRootObject==null)
        {
            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("authToken", RSPSession.getInstance().getAuthToken());
            headerMap.put("Referer", RSPSession.getInstance().getAuthToken());


            DelegateUserApi delegateUserApi = ServiceFactory.INSTANCE.createServiceForProduct(context, DelegateUserApi.class, 768);
            try {
                Response<DelegateProfileDeptRootObject> delegateProfileDeptRootObjectResponse = delegateUserApi
                        .getProfileDeptForUser(headerMap, RSPSession.getInstance().getAuthToken())
                        .execute();
                // A non-2xx response gives a null body here, which leads to the failure branch
                // below.
                delegateProfileDeptRootObject = delegateProfileDeptRootObjectResponse.body();
                GlobalData.getInstance().put("145", delegateProfileDeptRootObject);
            } catch (Exception ex) {
                // On an exception nothing is put into the store and the variable stays null, so
                // the failure branch runs.
                RflxLoggerUtil.INSTANCE.logException("DelegateProfileWorker", ex);
            }

        }

        if (delegateProfileDeptRootObject != null) {
            updateSuccess(delegateProfileDeptRootObject);
        } else {
            updateFailed("Error While getting kernel auth");
        }

    }
}
