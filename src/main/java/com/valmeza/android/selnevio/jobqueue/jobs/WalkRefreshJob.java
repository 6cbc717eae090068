/*
 * Refreshes the statuses of a tab's locally stored walk and form models while survey updates stay
 * enabled, as a persisted job that queues a copy of itself. onRun checks the SURVEY_UPDATE flag
 * and the tab's stored lastFetchTime, runs refreshWalks, and queues a delayed copy unless
 * singleRun is set. refreshWalks applies each model's status through TabStatusUpdateJob and posts
 * a StringHolder event for the tab. The job uses the group "FormRefreshJob", so the queue runs it
 * one at a time with the form refresh jobs, and it logs under that tag too.
 */
package com.valmeza.android.selnevio.jobqueue.jobs;

import app.feed.store.SurveyModelStore;
import app.pulse.feed.StringHolder;
import app.refresh.RefreshManager;

import com.path.android.jobqueue.Params;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.data.entities.WalkModel;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class WalkRefreshJob extends RefreshJob {

    private String tabCode;
    private boolean singleRun = false;

    public WalkRefreshJob(String tabCode, boolean singleRun) {
        super(createParams());
        this.tabCode = tabCode;
        this.singleRun = singleRun;
    }

    /**
     * delaySeconds is only the fallback: a value stored under "155" replaces it.
     */
    public WalkRefreshJob(String tabCode, int delaySeconds) {
        super(createDelayedParams(delaySeconds));
        this.tabCode = tabCode;
    }

    private static Params createParams() {
        Params params = new Params(1000);
        params.persist();
        params.groupBy("FormRefreshJob");
        return params;
    }

    private static Params createDelayedParams(int delay) {
        // Delayed runs get priority 500, below the 1000 of immediate runs. With the 900-second
        // fallback that onRun passes and nothing stored under "155", the delay is 900000 ms.
        Params params = new Params(500);
        params.persist();
        params.groupBy("FormRefreshJob");
        params.delayInMs(TimeUnit.SECONDS.toMillis(GlobalData.getInstance().getInt("155", delay)));
        return params;
    }

    @Override
    public void onAdded() {
        super.onAdded();
        RflxLoggerUtil.INSTANCE.d("FormRefreshJob", "onAdded");
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();

        if (RefreshManager.getInstance().isFlagSet("SURVEY_UPDATE")) {

            try {
                // substring(8) drops the first eight characters, and a shorter tabCode throws,
                // which the catch logs. A stored time of zero or less skips refreshWalks, but the
                // successor is still queued.
                long timeStamp = SurveyModelStore.getLong(tabCode.substring(8), "lastFetchTime");
                if (timeStamp > 0)
                    refreshWalks();
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException("FormRefreshJob", e);
            } finally {
                // schedule the next run while survey updates stay enabled
                if (!singleRun && RefreshManager.getInstance().isFlagSet("SURVEY_UPDATE")) {
                    // Rescheduling sits in finally, so failures do not end the chain; the fallback
                    // delay is 15 minutes, or 900 seconds.
                    RSPApplication.getJobManager().addJob(new WalkRefreshJob(tabCode, (int) TimeUnit.MINUTES.toSeconds(RefreshJob.defaultIntervalMinutes)));
                }
            }
        }
        RflxLoggerUtil.INSTANCE.d("FormRefreshJob", "onRun ended");
    }

    private void refreshWalks() {
        List<? extends SurveyModel> list = SurveyModelStore.getInstance(tabCode).fetchModels(true, false);
        if (!SelneVioUtils.isListEmpty(list)) {
            for (SurveyModel surveyModel : list) {
                surveyModel.setTabCode(tabCode.substring(8));
                // Every model that is not a WalkModel is cast to FormModel; any other type throws
                // ClassCastException, which stops the loop and is logged by onRun.
                if (surveyModel instanceof WalkModel) {
                    new TabStatusUpdateJob(tabCode).applyWalkStatus((WalkModel) surveyModel);
                } else {
                    new TabStatusUpdateJob(tabCode).applyFormStatus((FormModel) surveyModel);
                }
            }
            // The event carries the tab code without its first eight characters and is posted only
            // when the list was non-empty and a subscriber exists.
            if (EventBus.getDefault().hasSubscriberForEvent(StringHolder.class))
                EventBus.getDefault().post(new StringHolder(tabCode.substring(8)));
        }
    }


}
