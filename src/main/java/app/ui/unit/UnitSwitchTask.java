/*
 * Decides in the background what follows a unit or department change in the session, then acts on
 * that decision on the main thread. doInBackground reads the session flags and, for a unit change
 * when geofencing is enabled and a stored flag is set, runs a geofence check and keeps its status
 * and message in fields that onPostExecute later reads. It returns a code that onPostExecute turns
 * into a dialog, a map screen, a SwitchUnitTask or a FetchTask. The context is held weakly, and
 * onPostExecute does nothing once it has been released.
 */
package app.ui.unit;

import app.auth.login.AppSettings;
import app.auth.login.FetchTask;
import app.auth.login.LoginManager;
import app.auth.login.SwitchUnitTask;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.MapsActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;

import java.lang.ref.WeakReference;

public class UnitSwitchTask extends AsyncTask<Void, Void, Integer> {
    private static final String LOG_TAG = "a";

    private WeakReference<Context> contextRef;
    private String resultMessage;
    private int geofenceStatus;

    public UnitSwitchTask(Context context) {
        contextRef = new WeakReference<>(context);
    }

    // Result codes: 0 nothing to do, 1 show status message, 2 open map, 3 switch unit directly, 4 department changed
    @Override
    protected Integer doInBackground(Void[] params) {
        try {
            LoginManager mLoginManager ;
            // A unit change takes precedence: a department change is handled only when the unit
            // flag is false.
            if (RSPSession.getInstance().getUnitChanged()) {
                if (AppSettings.getInstance().isGeoFenceEnabled() && GlobalData.getInstance().getBoolean("53")) {
                    mLoginManager = new LoginManager(contextRef.get());
                    geofenceStatus = mLoginManager.checkGeofence(contextRef.get(), GlobalData.getInstance().getString("5"), true);
                    resultMessage = mLoginManager.getLocationStatusMessage(contextRef.get(), geofenceStatus);
                    // An empty status message falls through to code 0; otherwise success opens the
                    // map and any other message is shown in a dialog, so a non-empty message other
                    // than the success constant returns 1.
                    if (!TextUtils.isEmpty(resultMessage)) {
                        if (resultMessage.equals(AppConstants.statusSuccess)) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                } else {
                    return 3;
                }
            } else if (RSPSession.getInstance().getDeptChanged()) {
                return 4;
            }
        } catch (Exception ex) {
            // Any exception in the checks is logged and the task ends with code 0.
            RflxLoggerUtil.INSTANCE.logException(LOG_TAG, ex);
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        Context context = contextRef.get();
        // Once the context is released, no dialog is stopped and nothing is started.
        if (context == null) {
            return;
        }
        // The progress dialog is stopped before any branch runs, including code 0.
        RSPProgressDialog.INSTANCE.stop(context);
        switch (result) {
            case 1:
                SelneVioUtils.showConfirmDialog(context, "",
                        resultMessage, context.getString(R.string.OK), "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();

                            }
                        }, null, false);
                break;
            case 2:
                try {
                    Intent intent = new Intent(contextRef.get(), MapsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("switchUnit", true);
                    // The map screen gets switchUnit true, an empty unitId and the geofence status
                    // from doInBackground.
                    bundle.putString("unitId", "");
                    bundle.putInt("GEOFENCE_STATUS", geofenceStatus);
                    intent.putExtras(bundle);
                    contextRef.get().startActivity(intent);

                } catch (Exception ex) {
                    RflxLoggerUtil.INSTANCE.logException(LOG_TAG, ex);
                }
                break;
            case 3:
                // Code 3 starts SwitchUnitTask with an empty argument, without any geofence check.
                new SwitchUnitTask(contextRef.get(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                break;
            case 4:
                String deptIds = GlobalData.getInstance().getString("6");
                String deptNames = GlobalData.getInstance().getString("7");
                new FetchTask(contextRef.get()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        deptIds, deptNames, FetchTask.primaryCode);
                // The department flag is cleared here, after FetchTask is started, so a later run
                // with no unit change returns 0 instead of fetching again.
                RSPSession.getInstance().setDeptChanged(false);
                break;
            case 0:
                break;
        }
    }
}
