/*
 * Switches the user's locale on the server and then reruns the login success flow, so session data
 * is rebuilt in the new language. updateLanguage stores the caller's callback and starts a
 * LanguageUpdateLoader. On success it clears GlobalData and hands the current auth token and the
 * caller's callback to LoginSuccessHelper; on failure it forwards the LoaderError. The loader
 * counts the switch as successful only on an "OK" status, compared without regard to case, and
 * then clears the cookie store and sets the session state.
 */
package app.ui.session;

import android.content.Context;

import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserLanguage;
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.components.api.UserSessionApi;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.utils.base.RSPServerResponse;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.login.LoginSuccessHelper;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;

import retrofit2.Response;

/**
 * Util to switch the user's language on the server and perform the login success flow again.
 */
public class LanguageUpdater {
    private Context context;
    /**
     * Overwritten by each updateLanguage call; the inner callbacks read this field when they
     * complete, so an earlier pending update reports to the latest caller.
     */
    private LoaderCallbacks<ValidateResp> callback;

    public LanguageUpdater(Context context) {
        this.context = context;
    }

    public void updateLanguage(RSPUserLanguage language,
                               LoaderCallbacks<ValidateResp> callback) {
        this.callback = callback;
        new LanguageUpdateLoader(context, language, new LoaderCallbacks<String>() {
            @Override
            public void onSuccess(String response) {
                // Cached data is cleared before the login flow runs again, so nothing from the old
                // language is reused.
                GlobalData.getInstance().clearData();
                new LoginSuccessHelper().performLoginSuccess(context,
                        RSPSession.getInstance().getAuthToken(),
                        LanguageUpdater.this.callback);
            }

            @Override
            public void onFail(LoaderError error) {
                // On failure the caller's callback is told of it and shows the error.
                LanguageUpdater.this.callback.onFail(error);
            }
        }).load();
    }

    private class LanguageUpdateLoader extends BaseLoader<String> {
        private final RSPUserLanguage language;

        LanguageUpdateLoader(Context context,
                             RSPUserLanguage language,
                             LoaderCallbacks<String> callback) {
            super(context, callback);
            this.language = language;
        }

        @Override
        protected void doWork() {
            // The same product constant is written as the session state after a successful switch.
            UserSessionApi service = ServiceFactory.INSTANCE
                    .createServiceForProduct(context, UserSessionApi.class,
                            512);
            try {
                // execute() runs the request synchronously and blocks the thread that runs doWork.
                Response<RSPServerResponse> response = service.switchLocale(
                        RSPSession.getInstance().getAuthToken(),
                        RSPSession.getInstance().getDomainId(),
                        language.getLangAlphaCode()).execute();
                // Retrofit gives a null body for non-2xx replies, which falls to the failure
                // branch with the generic error text.
                RSPServerResponse rspServerResponse = response.body();
                if (rspServerResponse != null && "OK".equalsIgnoreCase(rspServerResponse.getStatus())) {
                    // Cookies are cleared before success is reported, so the login flow started by
                    // the success callback does not send old session cookies.
                    RSPCookieStore.Companion.getInstance(context).removeAll();
                    RSPSession.getInstance().setSessionState(512);
                    updateSuccess("OK");
                } else {
                    updateFailed(context.getString(R.string.ART_ERROR));
                }
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException("", e);
                updateFailed(context.getString(R.string.ART_ERROR));
            }
        }
    }
}
