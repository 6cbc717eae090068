/*
 * Signs a user in off the main thread and routes the outcome to a screen or dialog. doInBackground
 * clears caches, per-user preferences and session flags, and validates the credentials unless a
 * ValidateResp was supplied. It then loads the session, user setup, strings, departments and,
 * optionally, store units before checking the geofence. It returns a result code: -1 for a missing
 * environment, no network or an unexpected exception, 1 for a server or session error with
 * errorMessage set, 5 for a failed version check, 2 for a location failure and 0 for success.
 * onPostExecute switches on that code and reports failures through FailureListener.
 */
package app.auth.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.valmeza.android.account.managers.derivative.LoginTaskInterface;
import com.valmeza.android.account.managers.models.login.LoginDomainResponse;
import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.components.activities.MapsActivity;
import com.valmeza.android.components.api.UserSessionApi;
import com.valmeza.android.components.application.MWContext;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.accountmanger.AccountSessionManager;

import app.home.items.PriorityIcons;
import app.leadership.fiscal.FiscalManager;
import app.mywork.launch.MyWorkLauncher;
import app.mywork.permissions.MyWorkPermissionCache;
import app.session.SessionAlarmManager;
import search.data.StoreSearchHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginTask extends AsyncTask<String, Void, Integer> implements LoginTaskInterface
{

  /**
   * Filled by performLogin, where 0 means no location problem; passed to the map screen when login
   * stops on location.
   */
  private int geofenceStatus = 0;
  /**
   * True from onPreExecute until onPostExecute, so callers can use isLoading to avoid starting a
   * second login.
   */
  private boolean loading;
  private Context context;
  private WeakReference<Context> contextRef;
  private final static String TAG = "e";
  /**
   * Sent with the validateUser call; the constructor seeds loginType with an empty string.
   */
  private HashMap<String, String> loginParams;
  private HashMap<String, String> sessionParams;
  /**
   * Set in the background and shown by the result-1 dialog; performLogin overwrites it with the
   * location status message.
   */
  private String errorMessage;
  private ValidateResp validateResp;
  private FailureListener failureListener;
  private LoginManager loginHelper;

  public interface FailureListener
  {

    public void failure(boolean isPwdFailure);
  }

  public LoginTask(Context context)
  {
    this.context = context;
    loginHelper = new LoginManager(context);
    contextRef = new WeakReference<>(context);
    loginParams = new HashMap<>();
    sessionParams = new HashMap<>();
    loginParams.put("loginType", "");
  }

  /**
   * A pre-validated response makes doInBackground skip the validateUser call.
   */
  public LoginTask(Context context, ValidateResp validateResp)
  {
    this(context);
    this.validateResp = validateResp;
  }

  private void navigateAfterLogin(boolean isLocationError)
  {
    // on a location error the map is shown when geofencing is enabled
    if(isLocationError && AppSettings.getInstance().isGeoFenceEnabled())
    {
      try {
        Intent i = new Intent(contextRef.get(), MapsActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("isLogin",true);
        mBundle.putInt("GEOFENCE_STATUS", geofenceStatus);
        i.putExtras(mBundle);
        contextRef.get().startActivity(i);
      }
      catch(Exception e) {
        RflxLoggerUtil.INSTANCE.logException( TAG, e);
      }
    } else {
      ((Activity) contextRef.get()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
      // A launcher shortcut's extras (permKey: the tab to open) go on to the landing screen.
      Intent started = ((Activity) contextRef.get()).getIntent();
      new MyWorkLauncher().launchLanding(contextRef.get(), started.hasExtra("permKey") ? started.getExtras() : new Bundle());
    }

  }

  /**
   * Returns this so the listener can be set in the same expression that creates the task.
   */
  public LoginTask setFailureListener(FailureListener failureListener)
  {
    this.failureListener = failureListener;
    return this;
  }
  
  public boolean isLoading()
  {
    return loading;
  }

  @Override
  protected Integer doInBackground(String... params)
  {
    UrlUtils utils = new UrlUtils(contextRef.get());
    // If the environment looked up by isEnvironmentExist(512) is not configured, nothing is
    // cleared and -1 is returned.
    if(utils.isEnvironmentExist(512)) {

      UserSessionApi userSessionApi = ServiceFactory.INSTANCE.createServiceForProduct(contextRef.get(), UserSessionApi.class, 512);
      String userName = params[0];
      String pass = params[1];
      // Glide's disk cache may only be cleared off the main thread, which is why this runs here
      // and the memory cache is cleared in onPostExecute.
      com.bumptech.glide.Glide.get(MWContext.getAppContext()).clearDiskCache();
      SelneVioUtils.clearCacheDir(MWContext.getAppContext().getApplicationContext());
      SharedPreferences domainPerm = SecuredSharedPreferences.Companion
          .getPrefs(contextRef.get(),"TempUserPerm");
      PriorityIcons.reset();
      SessionAlarmManager.getInstance().cancelAlarms(contextRef.get(),true);
      AppLevelPreferencesManager.Companion.getInstance().setValue("P10002", false);
      RflxLoggerUtil.INSTANCE.i(TAG, "Logging in the user");
      // commit writes synchronously, so the temporary permission store is empty before the new
      // session loads.
      domainPerm.edit().clear().commit();
      RSPSession.getInstance().setDeptChanged(false);
      RSPSession.getInstance().setUnitChanged(false);

      try
      {
        if (validateResp == null)
        {
          // A network or parsing exception is only logged and leaves validateResp null, which the
          // check below turns into a result code.
          try
          {
            validateResp = userSessionApi.validateUser(userName, pass, SelneVioUtils.getDomainKey2(contextRef.get()), loginParams).execute().body();
          }
          catch (Exception e)
          {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
          }
        }
        if (validateResp == null) {
          errorMessage = contextRef.get().getString(R.string.ART_ERROR);
          // A null response becomes 1 (error dialog) when the network is up, and -1 (failure
          // listener) when it is down.
          if (SelneVioUtils.isNetworkConnected(contextRef.get()))
          {
            return 1;
          }
          else
          {
            return -1;
          }
        }else
        {
          if(!validateResp.getStatus().equals(AppConstants.statusOk))
          {
            RflxLoggerUtil.INSTANCE.d(TAG,"mValidateResp STATUS ERR from server");
            // The server's own response text is preferred, with the generic error used when that
            // text is empty.
            errorMessage = !TextUtils.isEmpty(validateResp.getResponseString()) ? validateResp.getResponseString() :
                contextRef.get().getString(R.string.ART_ERROR);
            return 1;
          }else
          {
            RflxLoggerUtil.INSTANCE.d(TAG,"mValidateResp STATUS_OK");
            // Username and password are kept under keys "18" and "19" so the fingerprint dialog
            // can encrypt and store them later.
            GlobalData.getInstance().setString("18",userName);
            GlobalData.getInstance().setString("19",pass);
            LoginDomainResponse loginDomainResponse = validateResp.getResponse();
            RSPSession.getInstance().setLoginJsonResponse(new com.google.gson.Gson().toJson(loginDomainResponse));
            RSPSession.getInstance().setLoginSuccessResponse(new com.google.gson.Gson().toJson(loginDomainResponse));
            String message = loginHelper.loadUserSession(loginDomainResponse.getAuthToken(),
                loginDomainResponse.getDomainId(), sessionParams, false);
            errorMessage = message;
            // loadUserSession returns a non-empty message only on failure, and that message
            // becomes the result-1 dialog text.
            if (!TextUtils.isEmpty(message))
            {
              return 1;
            }
            // The unit id is cached under key "5" only after the session has loaded and set it.
            GlobalData.getInstance().setString("5", RSPSession.getInstance().getUnitId());

            // A false result means the app version failed validation, which maps to code 5 and the
            // version error dialog.
            boolean versionValidate = loginHelper.loadUserSetup();
            if (!versionValidate)
            {
              return 5;
            }
            // The latch counts three: strings, departments, and store-unit sync. When smart search
            // is off, the sync's count is taken by hand below so await still returns.
            CountDownLatch countDownLatch = new CountDownLatch(3);
            ExecutorService workPool = Executors.newFixedThreadPool(6);
            workPool.submit(loginHelper.loadStringsTask(countDownLatch));
            workPool.submit(loginHelper.loadDepartmentsTask(true, countDownLatch));
            if (MyWorkPermissionCache.getInstance().isSmartSearch())
            {
              workPool.submit(new StoreSearchHelper().syncStoreUnits(contextRef.get(), countDownLatch));
            }else
            {
              countDownLatch.countDown();
            }
            // shutdown stops the pool from taking new tasks but lets the submitted loads finish.
            workPool.shutdown();

            try
            {
              // An interrupt is only logged, and login continues even if some loads have not
              // finished.
              countDownLatch.await();
            }
            catch (InterruptedException e)
            {
              RflxLoggerUtil.INSTANCE.logException(TAG, e);
            }

            // Runs after the parallel loads, since it comes after the await.
            loginHelper.loadDefaultPerspective(false);

            if (AppSettings.getInstance().isFiscalCalendar()) {
              new FiscalManager().refreshFiscalData(contextRef.get(), null);
            }
            AppSettings.getInstance().applyDefaultSorts();


          }

        }
      }
      catch (Exception ex)
      {
        RflxLoggerUtil.INSTANCE.logException(TAG,ex);
        // Any unexpected failure maps to -1, which clears session data when a failure listener is
        // set.
        return -1;
      }
    }
    else
    {
      return -1;
    }
    // Reached only when validation, session, setup and data loads all succeeded.
    return performLogin();
  }

  private int performLogin() {
    // Any non-zero geofence status stops at code 2, which opens the map with that status instead
    // of the landing screen.
    geofenceStatus = loginHelper.checkGeofence(contextRef.get(), RSPSession.getInstance().getUnitId(), true);
    errorMessage = loginHelper.getLocationStatusMessage(contextRef.get(), geofenceStatus);
    if(geofenceStatus != 0) {
      return 2;
    } else {
      RflxLoggerUtil.INSTANCE.d(TAG, "Login Successful");
      return 0;
    }
  }

  @Override
  public void executeOnExecutor(String... text1) {
    // Runs on the shared thread pool rather than the default serial executor, so this login is not
    // queued behind other serial tasks.
    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text1);
  }

  @Override
  protected void onPostExecute(Integer result) {
    super.onPostExecute(result);
    // Glide's memory cache must be cleared on the main thread, which onPostExecute runs on.
    com.bumptech.glide.Glide.get(MWContext.getAppContext()).clearMemory();
    loading = false;
    RSPProgressDialog.INSTANCE.stop(contextRef.get());
    if (result == -1)
    {
      // Session data is cleared only when a listener is present to take the user back.
      if(failureListener != null)
      {
        RSPSession.getInstance().clearSessionData();
        failureListener.failure(true);
      }
      RflxLoggerUtil.INSTANCE.d(TAG, "Network Error");
    }else if(result == 0)
    {
      // With session extension on, the session's expiry warning starts with the session.
      if (AppSettings.getInstance().isSessionExtensionEnabled()) {
        AccountSessionManager.INSTANCE.setAlarm(contextRef.get());
      }
      navigateAfterLogin(false);

    }else if(result == 1)
    {
      SelneVioUtils.showConfirmDialog(contextRef.get(), "", errorMessage,
              contextRef.get().getString(R.string.OK), "", new DialogInterface.OnClickListener()
              {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                  try
                  {
                    if (failureListener != null)
                    {
                      failureListener.failure(true);
                    }
                    dialog.dismiss();
                  }catch (Exception e)
                  {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                  }

                }

              }, null, false);

    }else if (result == 2)
    {
      navigateAfterLogin(true);
    } else if (result == 4) {
      String title;
      String message = contextRef.get().getString(com.valmeza.android.utils.R.string.LS_NOT_AVAILABLE);
      String positiveLabel = contextRef.get().getString(R.string.OK);
      String neutralLabel = "";
      DialogInterface.OnClickListener positiveListener = null;
      DialogInterface.OnClickListener neutralListener = null;
      title = contextRef.get().getString(com.valmeza.android.utils.R.string.LS_DISABLE);
      neutralLabel = contextRef.get().getString(R.string.SETTINGS);
      neutralListener = new DialogInterface.OnClickListener()
      {

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
          contextRef.get().startActivity(intent);
          if (failureListener != null) {
            failureListener.failure(false);
          }
        }
      };

      SelneVioUtils.showConfirmDialog(contextRef.get(),
              title,
              message,
              positiveLabel, neutralLabel, positiveListener, neutralListener,
              false);
    } else if (result == 5) {
      String title;
      String message = contextRef.get().getString(com.valmeza.android.utils.R.string.VERSION_ERROR_MSG);
      title = contextRef.get().getString(R.string.ERROR);
      String positiveLabel = contextRef.get().getString(R.string.OK);
      // Both buttons of the version error dialog report failure(true), so either choice returns
      // the user to the login state.
      SelneVioUtils.showConfirmDialog(contextRef.get(),  title, message,
              positiveLabel, "", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  if (failureListener != null) {
                    failureListener.failure(true);
                  }
                }
              }, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                  if (failureListener != null) {
                    failureListener.failure(true);
                  }
                }
              }
              , false);
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    String message = context
        .getString(com.valmeza.android.utils.R.string.LOADING_MESSAGE_SECOND);
    // Falls back to the generic loading text when the secondary message resource is empty.
    if (TextUtils.isEmpty(message))
      message = context.getString(com.valmeza.android.utils.R.string.LOADING_MESSAGE);
    RSPProgressDialog.INSTANCE.show(contextRef.get(), message);
    loading = true;
  }

  @Override
  public LoginTaskInterface setValidateResp(ValidateResp validateResp)
  {
    this.validateResp = validateResp;
    return this;
  }
}
