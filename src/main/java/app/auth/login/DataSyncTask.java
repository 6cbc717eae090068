/*
 * Switches the signed-in user to another role in the background, then reloads the session and
 * opens the landing screen. doInBackground takes the role id as its first parameter and calls the
 * switch-role endpoint with the current session's domain id and auth token. On an "OK" status it
 * reloads the user session, clears the project-type cache and blocks until the departments load
 * finishes. The result string is empty on success, the server's response text on any other status,
 * or a generic error string if anything throws. onPostExecute reads an empty string as success,
 * and a progress dialog spans the whole task.
 */
package app.auth.login;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.UserSessionApi;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.logout.ProjectTypeManager;
import app.mywork.launch.MyWorkLauncher;
import app.navigation.NavigationHelper;

public class DataSyncTask  extends AsyncTask<String, Void, String> {
  private WeakReference<Context> contextRef;
  private NavigationHelper.OnTaskCompletedListener listener;
  private LoginManager loginHelper;

  public DataSyncTask(Context context, NavigationHelper.OnTaskCompletedListener listener) {
    this.loginHelper = new LoginManager(context);
    this.contextRef = new WeakReference<>(context);
    this.listener = listener;
  }
  @Override
  protected String doInBackground(String... params) {
    try {
      String roleId = params[0];
      UserSessionApi service = ServiceFactory.INSTANCE.createService(contextRef.get(), UserSessionApi.class);
      String responseBody = service.switchRole(RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getAuthToken(), roleId).execute().body();
      JSONObject responseJson = new JSONObject(responseBody);
      if("OK".equals(responseJson.getString("status"))){
        loginHelper.loadUserSession(RSPSession.getInstance().getAuthToken(), RSPSession.getInstance().getDomainId(),null, true);

        // The latch counts one, for the single departments task; await below blocks until that
        // task counts it down.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ExecutorService workPool = Executors.newFixedThreadPool(2);
        ProjectTypeManager projectTypeManager = new ProjectTypeManager(contextRef.get());
        projectTypeManager.clearCache();
        workPool.submit(loginHelper.loadDepartmentsTask(false, countDownLatch));
        // shutdown lets the pool's threads end once the submitted task is done, without cancelling
        // that task.
        workPool.shutdown();
        try {
          countDownLatch.await();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // The data factory's cached data is cleared only after departments reload, so the next
        // screen fetches fresh data for the new role.
        DataFactory.getInstance().deleteData();
        return "";
      } else {
        return responseJson.getString("response");
      }
    } catch (Exception e) {
      return contextRef.get().getString(R.string.ART_ERROR);
    }
  }

  @Override
  protected void onPostExecute(String errorMsg) {
    RSPProgressDialog.INSTANCE.stop(contextRef.get());
    // On failure the listener is told the task finished, so the caller can restore its own state
    // after the toast.
    if(TextUtils.isEmpty(errorMsg)) {
      new MyWorkLauncher().launchLanding(contextRef.get(), new Bundle());
    } else {
      SelneVioUtils.showToastMessage(contextRef.get(), errorMsg);
      this.listener.onTaskCompleted();
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    RSPProgressDialog.INSTANCE.show(contextRef.get());
  }
}
