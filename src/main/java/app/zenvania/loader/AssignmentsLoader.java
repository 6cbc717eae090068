/*
 * Posts the caller's parameter map as JSON to the assignments endpoint and turns the string reply
 * into a ZenvaNiaUnitListResponse for the loader callbacks. doWork hands ServiceFactory the
 * relative path, a base URL from UrlUtils and the serialized map, and the Retrofit callback
 * finishes the work later. Every branch stops the shared RSPProgressDialog before reporting, then
 * calls updateSuccess or updateFailed from BaseLoader, and every failure uses the ART_ERROR
 * string.
 */
package app.zenvania.loader;

import android.content.Context;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaUnitListResponse;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

    public class AssignmentsLoader extends BaseLoader<ZenvaNiaUnitListResponse> {

        /**
         * Request body source, kept by reference and serialized only when doWork runs, so edits
         * made to the map before then are sent.
         */
        private HashMap<String, Object> params;

        public AssignmentsLoader(Context context, HashMap<String, Object> params, LoaderCallbacks<ZenvaNiaUnitListResponse> loaderCallbacks) {
            super(context, loaderCallbacks);
            this.params = params;
        }

        @Override
        protected void doWork() {
            ServiceFactory.INSTANCE.postJsonWithCallback(context, "restAPI/zenvania/assignments", new UrlUtils(context).getUrl(768),
                    SelneVioUtils.createGson().toJson(params), new Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // Retrofit calls this when no HTTP reply arrived, such as on a network
                            // error, so only the generic error can be reported.
                            RSPProgressDialog.INSTANCE.stop(context);
                            updateFailed(context.getString(R.string.ART_ERROR));
                        }

                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.isSuccessful()) {
                                try {
                                    // Stopped before parsing, so the dialog is already closed when
                                    // a parse exception lands in the catch below.
                                    RSPProgressDialog.INSTANCE.stop(context);
                                    String responseString = response.body();
                                    Gson gson = new Gson();
                                    ZenvaNiaUnitListResponse detailResponse = gson.fromJson(responseString, ZenvaNiaUnitListResponse.class);
                                    // The constant-first equalsIgnoreCase gives false for a null
                                    // message code instead of throwing, and it also accepts
                                    // "success"; a success further needs a non-empty list.
                                    if ("SUCCESS".equalsIgnoreCase(detailResponse.getMessageCode()) &&
                                            detailResponse != null && !detailResponse.getList().isEmpty()) {
                                        updateSuccess(detailResponse);
                                    } else if (!"SUCCESS".equalsIgnoreCase(detailResponse.getMessageCode())) {
                                        // A SUCCESS reply with an empty list matches neither
                                        // branch, so neither callback is called for it.
                                        updateFailed(context.getString(R.string.ART_ERROR));
                                    }
                                } catch (Exception e) {
                                    // Any exception thrown while parsing the body or reading its
                                    // fields is reported as the generic error.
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
