/*
 * Posts the parameter map as JSON to the detail endpoint and reports a ZenvaNiaDetailsResponse or
 * the ART_ERROR message to the BaseLoader callbacks. doWork only starts the request, and the
 * Retrofit callback finishes it later. On every path that callback closes the shared
 * RSPProgressDialog before calling updateSuccess or updateFailed.
 */
package app.zenvania.loader;

import android.content.Context;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaDetailsResponse;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailLoader extends BaseLoader<ZenvaNiaDetailsResponse> {

    /**
     * Serialized to the JSON body in doWork; the loader holds the caller's map, not a copy.
     */
    private HashMap<String, Object> params;

    public DetailLoader(Context context, HashMap<String, Object> params, LoaderCallbacks<ZenvaNiaDetailsResponse> loaderCallbacks) {
        super(context, loaderCallbacks);
        this.params = params;
    }

    @Override
    protected void doWork() {
        ServiceFactory.INSTANCE.postJsonWithCallback(context, "restAPI/zenvania/detail", new UrlUtils(context).getUrl(768),
                SelneVioUtils.createGson().toJson(params), new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        RSPProgressDialog.INSTANCE.stop(context);
                        updateFailed(context.getString(R.string.ART_ERROR));
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // isSuccessful is true only for HTTP 2xx, and any other status skips
                        // parsing and reports the error.
                        if (response.isSuccessful()) {
                            try {
                                RSPProgressDialog.INSTANCE.stop(context);
                                String responseString = response.body();
                                Gson gson = new Gson();
                                ZenvaNiaDetailsResponse detailResponse = gson.fromJson(responseString, ZenvaNiaDetailsResponse.class);
                                // Success needs a case-insensitive SUCCESS message code and a
                                // non-null details object; for example, a SUCCESS reply whose
                                // details are absent goes to updateFailed.
                                if ("SUCCESS".equalsIgnoreCase(detailResponse.getMessageCode()) &&
                                        detailResponse != null && detailResponse.getDetails() != null) {
                                    updateSuccess(detailResponse);
                                } else {
                                    updateFailed(context.getString(R.string.ART_ERROR));
                                }
                            } catch (Exception e) {
                                // Any exception from reading or parsing the body, such as
                                // malformed JSON, ends here.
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
