/*
 * Reports success with the fixed string "OK" as soon as doWork runs, without any network or data
 * access, so callers get the normal success callback.
 */
package com.valmeza.android.selnevio.project.surveys.workers;

import android.content.Context;

import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

public final class FetchSurveyDataLoader extends BaseLoader<String> {

    private final String workerTag = "FetchSurveyDataWorker(";

    public FetchSurveyDataLoader(Context context, LoaderCallbacks<String> loaderCallbacks) {
        super(context, loaderCallbacks);
    }

    @Override
    protected void doWork() {
        updateSuccess("OK");
    }
}
