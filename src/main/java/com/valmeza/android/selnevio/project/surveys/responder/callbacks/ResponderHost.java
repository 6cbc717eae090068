/*
 * Callbacks a responder needs from its host: starting an Intent, submitting a map of single
 * values, and supplying a Context.
 */
package com.valmeza.android.selnevio.project.surveys.responder.callbacks;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public interface ResponderHost {

    void startActivityFor(Intent intent);

    void submitFormData(HashMap<String, String> singleValuesMap);

    /**
     * To get activity view
     */
    Context getActivityView();
}
