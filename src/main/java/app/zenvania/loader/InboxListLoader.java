/*
 * Posts the parameter map as JSON to the inbox list endpoint and delivers the parsed
 * ZenvaNiaProjectListResponse, or the ART_ERROR text, to the BaseLoader callbacks. doWork only
 * starts the request. The result comes later through the Retrofit callback, which closes the
 * shared RSPProgressDialog on each path before reporting.
 */
package app.zenvania.loader;

import android.content.Context;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaProjectListResponse;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InboxListLoader extends BaseLoader<ZenvaNiaProjectListResponse> {

    /**
     * Held by reference and turned into the JSON body inside doWork.
     */
    private HashMap<String, Object> params;

    public InboxListLoader(Context context, HashMap<String, Object> params, LoaderCallbacks<ZenvaNiaProjectListResponse> loaderCallbacks) {
        super(context, loaderCallbacks);
        this.params = params;
    }

    @Override
    protected void doWork() {
        ServiceFactory.INSTANCE.postJsonWithCallback(context, "restAPI/zenvania/inbox/list", new UrlUtils(context).getUrl(768),
                SelneVioUtils.createGson().toJson(params), new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        RSPProgressDialog.INSTANCE.stop(context);
                        updateFailed(context.getString(R.string.ART_ERROR));
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // HTTP 2xx replies are parsed, and any other status is reported as an
                        // error without reading the body.
                        if (response.isSuccessful()) {
                            try {
                                // Closed before parsing, so a later exception still leaves the
                                // dialog stopped.
                                RSPProgressDialog.INSTANCE.stop(context);
                                String responseString = response.body();
                                Gson gson = new Gson();
                                ZenvaNiaProjectListResponse listResponse = gson.fromJson(responseString, ZenvaNiaProjectListResponse.class);
                                // Only the message code, compared ignoring case, is checked, so
                                // the project list itself may be empty or absent and still count
                                // as success.
                                if ("SUCCESS".equalsIgnoreCase(listResponse.getMessageCode()) && listResponse != null) {
                                    updateSuccess(listResponse);
                                } else {
                                    updateFailed(context.getString(R.string.ART_ERROR));
                                }
                            } catch (Exception e) {
                                // Any exception while parsing or reading the reply is reported as
                                // the generic error.
                                updateFailed(context.getString(R.string.ART_ERROR));
                            }
                        } else {
                            RSPProgressDialog.INSTANCE.stop(context);
                            updateFailed(context.getString(R.string.ART_ERROR));
                        }
                    }
                });
    }
}
