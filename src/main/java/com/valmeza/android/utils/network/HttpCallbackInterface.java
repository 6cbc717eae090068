/*
 * Adapts Retrofit's String callback into simpler hooks for subclasses. A transport failure goes to
 * onFailure(String, boolean). It passes the localized no-network text with true when
 * NetworkReachability finds no connection, and otherwise an empty message with false. Every HTTP
 * response, including a failed status, reaches onSuccessResponse(String, Response), which by
 * default forwards only the body text to the one-argument form.
 */
package com.valmeza.android.utils.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.network.networkmanagers.NetworkReachability;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallbackInterface implements Callback<String> {


    private Context context;

    protected HttpCallbackInterface(Context context) {
        this.context = context;
    }

    public abstract void onFailure(String error, boolean noNetwork);

    @Override
    public void onFailure(Call<String> call, @NonNull Throwable t) {

        if (!new NetworkReachability().isConnected(context)) {
            onFailure(context.getString(R.string.NETWORK_NOT_AVAI), true);
        } else {
            onFailure("", false);
        }

    }

    public void onSuccessResponse(String response) {
        RflxLoggerUtil.INSTANCE.d("","");
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        String responseStr = "";
        if (response.isSuccessful()) {
            String body = response.body();
            if (body != null) {
                responseStr = body.toString();
            }
        }
        // Non-2xx statuses also arrive here, with an empty string, so an override has to inspect
        // the Response to tell a success from an error.
        onSuccessResponse(responseStr, response);
    }


    public void onSuccessResponse(String response, Response<String> errorBody) {
        onSuccessResponse(response);
    }

}
