/*
 * Asks the server for entities of one type for one work item, sending identifiers both in the URL
 * query and in the JSON body built from the same map. doWork starts the call. The Retrofit
 * callback closes the shared RSPProgressDialog on each path, then reports a
 * ZenvaNiaEntitiesResponse through updateSuccess or the ART_ERROR text through updateFailed.
 */
package app.zenvania.loader;

import android.content.Context;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaEntitiesResponse;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EntitiesLoader extends BaseLoader<ZenvaNiaEntitiesResponse> {

    /**
     * Must hold strWrkId and entityType for the query string, because a missing key is formatted
     * as the text null.
     */
    private HashMap<String, Object> params;

    public EntitiesLoader(Context context, HashMap<String, Object> params, LoaderCallbacks<ZenvaNiaEntitiesResponse> loaderCallbacks) {
        super(context, loaderCallbacks);
        this.params = params;
    }

    @Override
    protected void doWork() {
        // The two values go into the path through String.format as their toString text. For
        // example, strWrkId 42 and entityType TASK give
        // restAPI/zenvania/getEntites?strWrkId=42&entityType=TASK. The whole map, those keys
        // included, is still posted as the body.
        ServiceFactory.INSTANCE.postJsonWithCallback(context,
                String.format("restAPI/zenvania/getEntites?strWrkId=%1$s&entityType=%2$s", params.get("strWrkId"), params.get("entityType")),
                new UrlUtils(context).getUrl(768),
                SelneVioUtils.createGson().toJson(params), new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        RSPProgressDialog.INSTANCE.stop(context);
                        updateFailed(context.getString(R.string.ART_ERROR));
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            try {
                                RSPProgressDialog.INSTANCE.stop(context);
                                String responseString = response.body();
                                Gson gson = new Gson();
                                ZenvaNiaEntitiesResponse entitiesResponse = gson.fromJson(responseString, ZenvaNiaEntitiesResponse.class);
                                // Only a SUCCESS code, compared ignoring case, together with a
                                // non-null entities value counts as success; the entities value is
                                // checked only for null.
                                if ("SUCCESS".equalsIgnoreCase(entitiesResponse.getMessageCode()) &&
                                        entitiesResponse != null && entitiesResponse.getEntities() != null) {
                                    updateSuccess(entitiesResponse);
                                } else {
                                    updateFailed(context.getString(R.string.ART_ERROR));
                                }
                            } catch (Exception e) {
                                // Parse or field-read exceptions land here after the dialog was
                                // already stopped at the top of the try.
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
