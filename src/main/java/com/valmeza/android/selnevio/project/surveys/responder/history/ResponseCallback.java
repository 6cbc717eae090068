/*
 * Receives the HTTP result of a save request and hands it to the fragment through runOnUiThread.
 * It carries the request's key and params so the success handler can use them. Failures go to
 * HandleFailureRunnable and successes go to HandleSuccessRunnable.
 */
package com.valmeza.android.selnevio.project.surveys.responder.history;

import android.content.Context;

import app.pulse.feed.TextFlagHolder;

import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.network.HttpCallbackInterface;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

class ResponseCallback extends HttpCallbackInterface {
    final ResponderFragment fragment;
    final String key;
    final HashMap params;

    ResponseCallback(ResponderFragment responderFragment, Context context, String key, HashMap params) {
        super(context);
        this.fragment = responderFragment;
        this.key = key;
        this.params = params;
    }

    @Override
    public void onFailure(String responseBody, boolean isJsonError) {
        this.fragment.getActivity().runOnUiThread(new HandleFailureRunnable(this, responseBody));
    }

    @Override
    public void onSuccessResponse(String response) {
        try {
            RflxLoggerUtil.INSTANCE.d("Response", response);
            RflxLoggerUtil.INSTANCE.d("handleNavigation", response);
            // Notifies EventBus subscribers with a TextFlagHolder before the UI update is queued.
            EventBus.getDefault().post(new TextFlagHolder(""));
            this.fragment.getActivity().runOnUiThread(new HandleSuccessRunnable(this, response));
        } catch (Exception e) {
            // If logging, posting or scheduling throws, for example when getActivity() returns
            // null after the fragment detaches, the fragment gets a null response with the
            // original params.
            this.fragment.handleSaveResponse(null, this.params);
        }
    }
}
