/*
 * Runs a department switch off the main thread and opens the landing screen when it succeeds.
 * doInBackground passes the first three string parameters, plus a fourth or an empty string, to
 * LoginManager.switchDepartment and treats the returned string as an error message. An empty
 * result launches the landing screen; any other text is shown as a toast.
 */
package app.auth.login;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;

import java.lang.ref.WeakReference;

import app.mywork.launch.MyWorkLauncher;

public class FetchTask extends AsyncTask<String, Void, String>{
  private WeakReference<Context> contextRef;

  public static String primaryCode = "SWH";
  public static String secondaryCode = "SWD";

  public FetchTask(Context context) {
    this.contextRef = new WeakReference<>(context);
  }
  @Override
  protected String doInBackground(String... params) {
    // Callers must pass at least three values; any count other than four uses the empty string as
    // the fourth argument.
    if(params.length == 4)
      return new LoginManager(contextRef.get()).switchDepartment(params[0], params[1], params[2], params[3]);
    else
      return new LoginManager(contextRef.get()).switchDepartment(params[0], params[1], params[2], "");

  }

  @Override
  protected void onPostExecute(String errorMsg) {
    RSPProgressDialog.INSTANCE.stop(contextRef.get());
    if(TextUtils.isEmpty(errorMsg)){
      new MyWorkLauncher().launchLanding(contextRef.get(), new Bundle());
    } else {
      SelneVioUtils.showToastMessage(contextRef.get(), errorMsg);

    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    RSPProgressDialog.INSTANCE.show(contextRef.get());
  }
}
