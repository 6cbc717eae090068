/*
 * Switches the signed-in session to another unit, or clears a unit switch, on a background thread
 * and then refreshes the data that depends on the unit. onPreExecute shows a progress dialog and
 * starts the Cognos logout. doInBackground adds device and session fields to the request map and
 * calls switchUnit or clearSwitchUnit. On an OK status it reloads the session, departments and,
 * when allowed, calendar setup, clears cached project types and data stores, and returns an empty
 * string; any other outcome returns a message. onPostExecute opens the landing screen on an empty
 * result and otherwise shows the message in a dialog.
 */
package app.auth.login;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.UserSessionApi;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.database.UtilsDataFactory;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.network.networkmanagers.NetworkReachability;
import com.valmeza.android.utils.storage.GlobalData;

import app.logout.CognosLogoutLoader;
import app.logout.ProjectTypeManager;
import app.mywork.launch.MyWorkLauncher;
import app.mywork.permissions.MyWorkPermissionCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Switch unit async task.
 */
public class SwitchUnitTask extends AsyncTask<String, Void, String> {
    /**
     * Used after the server accepts the switch, to reload the user session, departments, calendar
     * setup and default perspective.
     */
    private LoginManager preloader;
    /**
     * Request fields for the switch call. A map passed in by the caller is filled in place, so the
     * caller also sees the device and session fields added in doInBackground.
     */
    private HashMap<String, String> params;
    /**
     * Held weakly so the task does not keep a screen alive. Every use calls get() directly, so the
     * context is expected to outlive the task.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * When true, switchUnitId is never added to the request, even if params is empty.
     */
    private boolean skipSwitchUnitId = false;

    public SwitchUnitTask(Context context) {
        preloader = new LoginManager(context);
        params = new HashMap<>();
        this.contextWeakReference = new WeakReference<>(context);

    }

    /**
     * Sets no params; doInBackground builds a new map when isMapEmpty reports the field empty.
     */
    public SwitchUnitTask(Context context, boolean skipSwitchUnitId) {
        this.contextWeakReference = new WeakReference<>(context);
        preloader = new LoginManager(context);
        this.skipSwitchUnitId = skipSwitchUnitId;
    }

    /**
     * Instantiates a new Switch unit task.
     *
     * @param context       the context
     * @param stringHashMap the string hash map
     */
    public SwitchUnitTask(Context context, HashMap<String, String> stringHashMap) {
        preloader = new LoginManager(context);
        contextWeakReference = new WeakReference<>(context);
        params = stringHashMap;
    }

    /**
     * Falls back to "unknown" when the system returns no TelephonyManager.
     */
    private String getCarrier() {
        TelephonyManager telephonyManager = (TelephonyManager) contextWeakReference.get().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null ? telephonyManager.getNetworkOperatorName() : "unknown";
    }

    @Override
    protected String doInBackground(String... unitId) {
        try {
            // Only the first argument is read. Calling execute() with no arguments makes this
            // throw, and the task then reports the generic error.
            String unitID = unitId[0];
            UserSessionApi user = ServiceFactory.INSTANCE.createServiceForProduct(contextWeakReference.get(), UserSessionApi.class,
                    512);

            // A non-empty caller map is kept and mutated; only an empty one is replaced.
            if (SelneVioUtils.isMapEmpty(params)) {
                params = new HashMap<>();
            }

            if (!skipSwitchUnitId) {
                // switchUnitId is added only when the caller supplied no fields. With a prefilled
                // map, the unit id argument only decides between switchUnit and clearSwitchUnit.
                if (SelneVioUtils.isMapEmpty(params)) {
                    params.put("switchUnitId", unitID);
                }

            }
            params.put("deviceType", "ANDROID");
            params.put("deviceSubType", AndroidUtils.isTab(contextWeakReference.get()) ? "TABLET" : "HANDHELD");
            params.put("deviceDescription", Build.MANUFACTURER + " " + Build.MODEL);
            params.put("deviceOsVersion", "android(" + Build.VERSION.RELEASE + ")");

            params.put("carrier", getCarrier());
            params.put("connectionType", new NetworkReachability().getConnectionType(contextWeakReference.get()));
            params.put("osType", "AND");
            params.put("langCode", RSPSession.getInstance().getLangCode());

            String response;
            // An empty unit id clears the current switch instead of switching. The session flags
            // are set before the request, so they stay changed even if the request fails.
            if (!TextUtils.isEmpty(unitID)) {
                RSPSession.getInstance().setUnitChanged(true);
                response = user.switchUnit(RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getAuthToken(),
                        params).execute().body();
                GlobalData.getInstance().setBoolean("2", true);
            } else {
                RSPSession.getInstance().setUnitChanged(false);
                GlobalData.getInstance().setBoolean("2", false);
                RSPSession.getInstance().setDeptChanged(false);
                response = user.clearSwitchUnit(RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getAuthToken(),
                        params).execute().body();
            }
            // A null or non-JSON body throws here and falls through to the generic error.
            JSONObject jsonResponse = new JSONObject(response);
            // The status must equal OK exactly. On any other status the server's response text is
            // returned and later shown to the user; if that field is missing, the generic error is
            // returned instead.
            if ("OK".equals(jsonResponse.getString("status"))) {
                // Reloads the session with the same token and domain so it reflects the new unit.
                preloader.loadUserSession(RSPSession.getInstance().getAuthToken(),
                        RSPSession.getInstance().getDomainId(), null, true);

                // Sized for two count-downs: one from the department task and one from the
                // calendar task. When calendar access is off, the else branch counts down itself
                // so that await does not block forever.
                CountDownLatch countDownLatch = new CountDownLatch(2);
                ExecutorService executorService = Executors.newFixedThreadPool(3);
                executorService.submit(preloader.loadDepartmentsTask(true, countDownLatch));
                if (MyWorkPermissionCache.getInstance().isCalendar()) {
                    executorService.submit(preloader.loadCalendarSetupTask(countDownLatch));
                } else {
                    countDownLatch.countDown();
                }
                // shutdown accepts no new work but lets the submitted loads finish. Completion is
                // tracked through the latch, not the executor.
                executorService.shutdown();
                // Drops cached project types, message types and feed status so that the next
                // ProjectTypeManager.loadAll fetches them for the new unit.
                new ProjectTypeManager(contextWeakReference.get()).clearCache();
                try {
                    // Blocks this background thread until both count-downs arrive. An interrupt is
                    // only printed, and the default perspective load then runs as if both had
                    // finished.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                preloader.loadDefaultPerspective(false);
                // Clears both data factories and one GlobalData entry so data loaded under the
                // previous unit is not reused. The empty return value signals success to
                // onPostExecute.
                DataFactory.getInstance().deleteData();
                UtilsDataFactory.getInstance(contextWeakReference.get()).deleteData();
                GlobalData.getInstance().remove("38");
                return "";
            } else {
                return jsonResponse.getString("response");
            }
        } catch (Exception e) {
            // Any failure, including network errors, unparsable bodies and missing JSON fields,
            // produces the localized generic error text.
            return contextWeakReference.get().getString(R.string.ART_ERROR);
        }

    }

    @Override
    protected void onPostExecute(String result) {
        // Hides the progress dialog from onPreExecute before handling either outcome.
        RSPProgressDialog.INSTANCE.stop(contextWeakReference.get());
        // An empty result means the switch succeeded and opens the landing screen with an empty
        // Bundle.
        if (TextUtils.isEmpty(result)) {
            MyWorkLauncher launcher = new MyWorkLauncher();
            launcher.launchLanding(contextWeakReference.get(), new Bundle());
        } else {
            // A result starting with $ gets the invalid-location title and loses its first and
            // last characters, so "$Outside area$" is shown as "Outside area". Any other text is
            // shown unchanged under the error title.
            SelneVioUtils.showConfirmDialog(contextWeakReference.get(),
                    result.startsWith("$") ? contextWeakReference.get().getString(
                            com.valmeza.android.utils.R.string.INVALID_LOCATION) : contextWeakReference.get().getString(R.string.ERROR),
                    result.startsWith("$") ? result.substring(1, result.length() - 1) : result, contextWeakReference.get().getString(R.string.OK), "", null, null, false);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Starts the Cognos logout with the session's current domain and token, before
        // doInBackground reloads the session.
        RSPProgressDialog.INSTANCE.show(contextWeakReference.get());

        //Logout in background.
        new CognosLogoutLoader(contextWeakReference.get()).load();
    }
}
