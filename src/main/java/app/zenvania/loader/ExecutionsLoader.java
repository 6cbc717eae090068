/*
 * Posts the parameter map as JSON to the executions endpoint and parses the reply as a
 * ZenvaNiaUnitDetailsResponse. The Retrofit callback stops the shared RSPProgressDialog on each
 * path. It then hands the parsed object to updateSuccess, or the ART_ERROR text to updateFailed,
 * both from BaseLoader. No payload field is checked, so the message code alone decides the
 * outcome.
 */
package app.zenvania.loader;

import android.content.Context;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaUnitDetailsResponse;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExecutionsLoader extends BaseLoader<ZenvaNiaUnitDetailsResponse> {

        /**
         * Serialized into the request body when doWork runs, so whatever the map holds at that
         * moment is sent.
         */
        private HashMap<String, Object> params;

        public ExecutionsLoader(Context context, HashMap<String, Object> params, LoaderCallbacks<ZenvaNiaUnitDetailsResponse> loaderCallbacks) {
            super(context, loaderCallbacks);
            this.params = params;
        }

        @Override
        protected void doWork() {
            ServiceFactory.INSTANCE.postJsonWithCallback(context, "restAPI/zenvania/executions", new UrlUtils(context).getUrl(768),
                    SelneVioUtils.createGson().toJson(params), new Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // Network or conversion failure with no HTTP reply; the dialog is
                            // closed first so it does not stay shown after the error is reported.
                            RSPProgressDialog.INSTANCE.stop(context);
                            updateFailed(context.getString(R.string.ART_ERROR));
                        }

                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Non-2xx statuses go to the else branch without reading the body.
                            if (response.isSuccessful()) {
                                try {
                                    RSPProgressDialog.INSTANCE.stop(context);
                                    String responseString = response.body();
                                    Gson gson = new Gson();
                                    ZenvaNiaUnitDetailsResponse executionsResponse = gson.fromJson(responseString, ZenvaNiaUnitDetailsResponse.class);
                                    // A SUCCESS code in any letter case is enough, so a reply with
                                    // no other fields filled still goes to updateSuccess and the
                                    // caller receives it as is.
                                    if ("SUCCESS".equalsIgnoreCase(executionsResponse.getMessageCode()) &&
                                            executionsResponse != null) {
                                        updateSuccess(executionsResponse);
                                    } else {
                                        updateFailed(context.getString(R.string.ART_ERROR));
                                    }
                                } catch (Exception e) {
                                    // Malformed JSON or any other exception while reading the
                                    // reply is reported as the same generic error.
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
