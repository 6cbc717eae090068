/*
 * Completes a login by producing a ValidateResp in a BaseLoader worker and reporting it through
 * the given LoaderCallbacks. The worker's constructor reads the current RSPSession state. For
 * states 12 or 256, doWork builds the response from the session's token, user id and domain id.
 * Otherwise it posts the domain key and auth token to the loginSuccess endpoint and runs the call
 * synchronously. A non-null response initializes the string resources and reports success; any
 * other outcome reports failure.
 */
package com.valmeza.android.utils.login;

import android.content.Context;

import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.network.networkhelpers.UtilsNetworkAdapter;
import com.valmeza.android.utils.stringcache.RspStringsLoader;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import retrofit2.Call;

public class LoginSuccessHelper {

    /**
     * Lives on the outer helper, so each new worker overwrites it for every worker of this helper.
     */
    private boolean fromSession = false;

    @SuppressWarnings ("ConstantConditions")
    public void performLoginSuccess(Context context, String authToken, LoaderCallbacks<ValidateResp> loaderCallbacks) {
        new LoginSuccessWorker(context, authToken, loaderCallbacks).load();
    }

    private class LoginSuccessWorker extends BaseLoader<ValidateResp> {

        private final String authToken;

        LoginSuccessWorker(Context context, String authToken, LoaderCallbacks<ValidateResp> loaderCallbacks) {
            super(context, loaderCallbacks);
            this.authToken = authToken;
            int sessionState = RSPSession.getInstance().getSessionState();
            // Decided at construction, so the branch doWork takes reflects the session state when
            // performLoginSuccess was called.
            fromSession = sessionState == 12 ||
                    sessionState == 256;
        }

        @Override
        protected void doWork() {
            ValidateResp validateResp = null;
            if (fromSession) {
                validateResp = new ValidateResp().getValidRespFromSession(
                        RSPSession.getInstance().getAuthToken(),
                        RSPSession.getInstance().getUserId(),
                        RSPSession.getInstance().getDomainId()
                );
            } else {
                String baseUrl = new UrlUtils(context)
                        .getUrl(512);
                RSPAuthService authService = UtilsNetworkAdapter.INSTANCE.createService(context, RSPAuthService.class, baseUrl);
                try {
                    String domainKey = new UrlUtils(context).getDomainKey();
                    final Call<ValidateResp> validRespCall = authService.loginSuccess(
                            domainKey, authToken);
                    // execute() blocks until the response arrives. A null body, or any exception
                    // logged below, leaves validateResp null and leads to updateFailed.
                    validateResp = validRespCall.execute().body();
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException("LoginSuccessWorker", e);
                }
            }
            if (validateResp != null) {
                // String resources are initialized before success is reported, on both the session
                // and network paths.
                new RspStringsLoader().initializeStringResource();
                updateSuccess(validateResp);
            } else {
                updateFailed("Error While getting kernel auth");
            }
        }
    }
}
