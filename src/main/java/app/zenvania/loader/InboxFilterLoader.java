/*
 * Posts the parameter map as JSON to the inbox filter endpoint and turns the reply into a
 * ZenvaNiaFilterResponse for the loader callbacks. ServiceFactory sends the call with the relative
 * path and the base URL from UrlUtils. The Retrofit callback later closes the shared
 * RSPProgressDialog and calls updateSuccess, or updateFailed with ART_ERROR. Network, HTTP status,
 * parse and content failures all yield that same message, so the message alone does not tell them
 * apart.
 */
package app.zenvania.loader;

import android.content.Context;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaFilterResponse;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InboxFilterLoader extends BaseLoader<ZenvaNiaFilterResponse> {

        /**
         * The map given at construction, serialized with SelneVioUtils.createGson as the request
         * body.
         */
        private HashMap<String, Object> params;

        public InboxFilterLoader(Context context, HashMap<String, Object> params, LoaderCallbacks<ZenvaNiaFilterResponse> loaderCallbacks) {
            super(context, loaderCallbacks);
            this.params = params;
        }

        @Override
        protected void doWork() {
            ServiceFactory.INSTANCE.postJsonWithCallback(context, "restAPI/zenvania/inbox/filter", new UrlUtils(context).getUrl(768),
                    SelneVioUtils.createGson().toJson(params), new Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // The dialog is stopped before reporting, as on every other path of
                            // this callback.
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
                                    ZenvaNiaFilterResponse filterResponse = gson.fromJson(responseString, ZenvaNiaFilterResponse.class);
                                    // Passes only with a case-insensitive SUCCESS code and
                                    // non-null filter data; for example, SUCCESS with no filter
                                    // data reports ART_ERROR.
                                    if ("SUCCESS".equalsIgnoreCase(filterResponse.getMessageCode()) &&
                                            filterResponse != null && filterResponse.getFilterData() != null) {
                                        updateSuccess(filterResponse);
                                    } else {
                                        updateFailed(context.getString(R.string.ART_ERROR));
                                    }
                                } catch (Exception e) {
                                    // Catches exceptions from parsing or reading the reply, after
                                    // the dialog was already stopped in the try.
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
