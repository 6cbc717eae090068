/*
 * Sends the user to the landing screen after login. Every entry point funnels into the
 * three-argument goToLanding. It runs the base launcher's logic first. On a cold call it then
 * loads the session's permissions into MyWorkPermissionCache. Finally it starts LandingActivity in
 * a fresh task carrying the login bundle. Failures are logged rather than thrown.
 */
package app.mywork.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valmeza.android.account.managers.derivative.ModuleLauncher;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.components.activities.LandingActivity;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import app.mywork.permissions.MyWorkPermissionCache;

public class MyWorkLauncher extends ModuleLauncher {

    public void launchLanding(Context activity, Bundle loginInfo) {
        // A null bundle is replaced with an empty one, so putExtras always has a bundle to copy.
        if (loginInfo == null)
            loginInfo = new Bundle();
        this.goToLanding(activity, loginInfo, false);
    }
    @Override
    public void goToLanding(Context activity, Bundle loginInfo) {
        this.goToLanding(activity, loginInfo, false);
    }
    @Override
    public void goToLanding(Context activity, Bundle loginInfo, boolean isColdCall) {
        super.goToLanding(activity, loginInfo, isColdCall);
        // Permissions are cached only on a cold call, and before the activity is started.
        if (isColdCall) {
            initializeAppLocalData(activity);
        }
        try {
            final Intent intent = new Intent(activity, LandingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CLEAR_TASK combined with NEW_TASK discards the existing back stack, leaving the
            // landing screen as the task's only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(loginInfo);
            activity.startActivity(intent);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("MyWorkLoader", e);
        }
    }

    @Override
    public void initializeAppLocalData(Context context) {
        try {
            // Any exception from reading the session permissions or storing them is logged and
            // swallowed, so the landing launch continues regardless.
            MyWorkPermissionCache.getInstance().storePermissions(RSPUserData.getInstance().getPermissions());
        }catch (Exception e){
            RflxLoggerUtil.INSTANCE.logException("MyWorkLoader", e);
        }
    }

    @Override
    public void launchAgain(Context activity) {
        super.launchAgain(activity);
    }
}
