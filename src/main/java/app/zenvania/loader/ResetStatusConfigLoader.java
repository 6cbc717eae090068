/*
 * Posts the parameter map as JSON to the reset status config endpoint and parses the reply as a
 * ZenvaNiaResetConfigResponse. The Retrofit callback runs after the call finishes and stops the
 * shared RSPProgressDialog on every path. It then reports through BaseLoader: updateSuccess gets
 * the parsed object, and updateFailed gets the ART_ERROR string for network failures, non-2xx
 * statuses, parse errors and unaccepted replies.
 */
package app.zenvania.loader;

import android.content.Context;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaResetConfigResponse;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetStatusConfigLoader extends BaseLoader<ZenvaNiaResetConfigResponse> {

        /**
         * Sent as the JSON body and serialized in doWork, not at construction.
         */
        private HashMap<String, Object> params;

        public ResetStatusConfigLoader(Context context, HashMap<String, Object> params, LoaderCallbacks<ZenvaNiaResetConfigResponse> loaderCallbacks) {
            super(context, loaderCallbacks);
            this.params = params;
        }

        @Override
        protected void doWork() {
            // The base URL comes from UrlUtils and is passed alongside the relative path, and the
            // body is the params map as JSON.
            ServiceFactory.INSTANCE.postJsonWithCallback(context, "restAPI/zenvania/resetStatusConfig", new UrlUtils(context).getUrl(768),
                    SelneVioUtils.createGson().toJson(params), new Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // No HTTP reply arrived, so only the generic error can be reported.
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
                                    ZenvaNiaResetConfigResponse resetResponse = gson.fromJson(responseString, ZenvaNiaResetConfigResponse.class);
                                    // Success needs a SUCCESS code in any letter case and a
                                    // non-null reset config, so a SUCCESS reply lacking the config
                                    // is reported as ART_ERROR.
                                    if ("SUCCESS".equalsIgnoreCase(resetResponse.getMessageCode()) &&
                                            resetResponse != null && resetResponse.getResetConfig()!= null) {
                                        updateSuccess(resetResponse);
                                    } else {
                                        updateFailed(context.getString(R.string.ART_ERROR));
                                    }
                                } catch (Exception e) {
                                    // Malformed JSON and other read errors end here, with the
                                    // dialog already stopped.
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
