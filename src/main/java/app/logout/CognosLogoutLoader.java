/*
 * Ends the Cognos reporting session by pinging the user's Cognos logout URI, with the current
 * domain id and auth token appended as query parameters. The constructor builds the service and
 * doWork makes the call. Failures in either step are caught and logged, so the logout never
 * interrupts its caller.
 */
package app.logout;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.UserSessionApi;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.BaseLoader;

/**
 * Calls the Cognos logout URL in the background.
 */
public class CognosLogoutLoader extends BaseLoader<ValidateResp> {
    /**
     * Stays null if building the service failed; the exception this causes in doWork is caught
     * there.
     */
    private UserSessionApi logoutApi;

    public CognosLogoutLoader(Context context) {
        super(context, null);
        //with removed session.
        String logoutUrlCognos = String.format("/?domainId=%s&authToken=%s&clearSesssion=Y", RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getAuthToken());
        try {
            logoutApi = ServiceFactory.INSTANCE.createServiceForUrl(context, UserSessionApi.class,
                    SelneVioUtils.getUserData().getUserInfo().getCognosLogoutUri() + logoutUrlCognos);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("logoutCognos", e);
        }
    }

    @Override
    protected void doWork() {
        try {
            // Only a non-empty body is logged, with an empty debug message; the body is not
            // otherwise used.
            String res = logoutApi.ping().execute().body();
            if (!TextUtils.isEmpty(res)) {
                RflxLoggerUtil.INSTANCE.d("logoutCognos", "");
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("logoutCognos", e);
        }
    }
}
