/*
 * Fetches the list of project types from the service at rtmUrl and opens the next screen from it.
 * loadProjectTypes stores an optional completion listener and queues the request. For a
 * RflxActivity context it also shows a progress dialog, which each callback stops. An OK response
 * is parsed from its DATA array with Gson: one type goes straight to ProjectTypeLauncher, several
 * open ZenvaNiaHolderActivity, and none shows an error dialog. Other responses and failures show a
 * toast. Each path completes the listener except the single-type one, which hands it to the
 * launcher.
 */
package app.zenvania.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.RflxActivity;
import com.valmeza.android.components.activities.ZenvaNiaHolderActivity;
import com.valmeza.android.components.api.ZenvaNiaService;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.addtask.SimpleProjectType;
import com.valmeza.android.selnevio.model.addtask.SimpleProjectTypeData;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import app.navigation.NavigationHelper;
import app.selnevio.ui.valueselection.ProjectTypeLauncher;

import java.util.Arrays;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZenvaNiaHelper {

    private Context context;
    /**
     * Base URL for the service, also passed on to the launcher and the holder activity.
     */
    private String rtmUrl;

    @Nullable
    private NavigationHelper.OnTaskCompletedListener listener;

    public ZenvaNiaHelper(Context context, String rtmUrl) {
        this.context = context;
        this.rtmUrl = rtmUrl;
    }

    private void showError(final String text) {
        // Completion fires only from the OK button handler; the second button has empty text and
        // no handler.
        DialogUtils.INSTANCE.showDialogWithHandler(context, context.getString(R.string.ERROR),
                text, context.getString(R.string.OK), "",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onTaskCompleted();
                        }
                    }
                }, null, true);
    }

    private void launchTypes(SimpleProjectType[] types) {
        // The caller passes only non-empty arrays, so length 1 means exactly one type.
        if (types.length == 1) {
            new ProjectTypeLauncher(context, rtmUrl).selectExecutionLevel(types[0], listener);
        } else {
            Intent intent = new Intent(context, ZenvaNiaHolderActivity.class);
            // The activity receives a fragment tag, the full type list wrapped in
            // SimpleProjectTypeData, the URL and a forZenvaNia flag.
            intent.putExtra("TAG", "ZenvaNiaTypeListFragme");
            SimpleProjectTypeData typeData = new SimpleProjectTypeData();
            typeData.setTaskProjectTypeDataList(Arrays.asList(types));
            intent.putExtra("typeData", typeData);
            intent.putExtra("rtmUrl", rtmUrl);
            intent.putExtra("forZenvaNia", true);
            context.startActivity(intent);

            // Completion is reported as soon as the activity is started, not when that screen
            // finishes.
            if (listener != null) {
                listener.onTaskCompleted();
            }
        }
    }

    private void showArtError() {
        SelneVioUtils.showToastMessage(context, context.getString(R.string.ART_ERROR));

        if (listener != null) {
            listener.onTaskCompleted();
        }
    }

    private void showMessage(String text) {
        SelneVioUtils.showToastMessage(context, text);

        if (listener != null) {
            listener.onTaskCompleted();
        }
    }

    public void startFetch() {
        loadProjectTypes(null);
    }

    public void loadProjectTypes(@Nullable NavigationHelper.OnTaskCompletedListener listener) {
        this.listener = listener;
        ZenvaNiaService service = ServiceFactory.INSTANCE.createServiceForUrl(context, ZenvaNiaService.class, rtmUrl);
        // The session auth token fills the first two arguments.
        Call<String> call = service.getTypeList(RSPSession.getInstance().getAuthToken(),
                RSPSession.getInstance().getAuthToken(), "Y");

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                RSPProgressDialog.INSTANCE.stop(context);
                // A non-2xx response skips parsing and falls through to showArtError.
                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body();

                        if (!TextUtils.isEmpty(responseString)) {
                            JSONObject jsonObject = new JSONObject(responseString);
                            if (jsonObject.has("META")) {
                                // A missing status or any status other than "OK" falls through to
                                // the throw below.
                                if (jsonObject.getJSONObject("META").has("status") && "OK".equalsIgnoreCase(jsonObject.getJSONObject("META").getString("status"))) {
                                    // getJSONArray throws when DATA is absent or not an array,
                                    // which lands in the catch.
                                    SimpleProjectType[] types = new Gson().fromJson(jsonObject.getJSONArray("DATA").toString(), SimpleProjectType[].class);
                                    if (types != null && types.length > 0) {
                                        launchTypes(types);
                                    } else {
                                        showError(context.getString(com.valmeza.android.utils.R.string.NO_PROJECT_TYPE_ERROR));
                                    }
                                    // Returning here keeps showArtError from also running after a
                                    // handled result.
                                    return;
                                }

                            }
                        }

                        // Sends an empty body or a missing META into the catch, so it is logged
                        // before showArtError runs.
                        throw new Exception();
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException("ZenvaNiaHelper", e);
                    }
                }

                showArtError();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RSPProgressDialog.INSTANCE.stop(context);
                showArtError();
            }

        });

        // The dialog is shown only for RflxActivity contexts, yet both callbacks call stop
        // regardless.
        if (context instanceof RflxActivity) {
            RSPProgressDialog.INSTANCE.show(context);
        }
    }
}
