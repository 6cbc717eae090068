package com.valmeza.android.selnevio.jobqueue.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

/**
 * Base for the refresh jobs. Every override here does nothing.
 */
public class RefreshJob extends Job {
    /**
     * Shared default of 15, which subclasses read as seconds through TimeUnit.SECONDS.
     */
    protected static int defaultIntervalMinutes = 15;

    protected RefreshJob(Params params) {
        super(params);
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    protected void onCancel() {

    }

    @Override
    public void onRun() throws Throwable {

    }
}
