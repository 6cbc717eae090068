package com.valmeza.android.selnevio.jobqueue.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.valmeza.android.utils.storage.GlobalData;

import java.util.concurrent.TimeUnit;

/**
 * Base for the refresh jobs. Every override here does nothing.
 */
public class RefreshJob extends Job {
    /**
     * Shared default of 15. The walk and form refresh jobs read it as minutes; the other jobs read
     * it as seconds through TimeUnit.SECONDS.
     */
    protected static int defaultIntervalMinutes = 15;

    protected RefreshJob(Params params) {
        super(params);
    }

    /**
     * Params of a job that can keep polling: polling runs (keepRunning) have priority 500 and are
     * delayed by the stored interval under intervalKey, or 15, read as seconds, so 15 gives
     * 15000 ms; one-off runs have priority 1000 and no delay. The group is the job's own.
     */
    protected static Params pollingParams(String group, String intervalKey, boolean keepRunning) {
        Params params = new Params(keepRunning ? 500 : 1000);
        params.persist();
        params.groupBy(group);
        params.delayInMs(keepRunning ? TimeUnit.SECONDS.toMillis(GlobalData.getInstance().getInt(intervalKey, defaultIntervalMinutes)) : 0);
        return params;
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
