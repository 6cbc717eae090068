/*
 * Polls the server for one tab's survey forms and stores them, as a persisted job that queues a
 * copy of itself. onRun checks the SURVEY_UPDATE flag, calls fetchSurveys, and then queues a
 * delayed copy unless singleRun is set or the flag has been cleared, so clearing the flag ends the
 * chain. fetchSurveys builds the request from the session, the tab and its saved filter, and asks
 * only for changes since the tab's stored fetch time. It hands any response to SurveyDataSyncJob
 * before advancing that time. Every variant uses the group "FormRefreshJob", and the job queue
 * runs jobs of one group one at a time.
 */
package com.valmeza.android.selnevio.jobqueue.jobs;

import android.text.TextUtils;

import app.refresh.RefreshManager;

import com.path.android.jobqueue.Params;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.api.WalkFormApi;
import com.valmeza.android.selnevio.model.filter.RSPSurveyFilter;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.surveys.models.ModelStatus;
import com.valmeza.android.selnevio.project.surveys.models.SurveyResponse;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FormRefreshJob extends RefreshJob {

    /**
     * The tab key is used as given for the tab id, the txn category and the fetch timestamp, and
     * with "REFRESH_" removed for the filter lookup.
     */
    private String tabCode;
    /**
     * When true, onRun queues no follow-up run; only the public two-argument constructor can set
     * it.
     */
    private boolean singleRun = false;

    public FormRefreshJob(String tabCode) {
        super(createParams());
        this.tabCode = tabCode;
    }

    /**
     * Only onRun calls this, to queue the next run; delaySeconds becomes the queue delay in
     * milliseconds, so 900 gives 900000 ms.
     */
    private FormRefreshJob(String tabCode, long delaySeconds) {
        super(createDelayedParams(delaySeconds));
        this.tabCode = tabCode;
    }

    public FormRefreshJob(String tabCode, boolean singleRun) {
        super(createParams());
        this.tabCode = tabCode;
        this.singleRun = singleRun;
    }

    private static Params createParams() {
        // Priority 1000 with no delay; persist keeps the job queued across process restarts.
        Params params = new Params(1000);
        params.persist();
        params.groupBy("FormRefreshJob");
        return params;
    }

    private static Params createDelayedParams(long delaySeconds) {
        Params params = new Params(1000);
        params.persist();
        params.groupBy("FormRefreshJob");
        params.delayInMs(TimeUnit.SECONDS.toMillis(delaySeconds));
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

        // With the flag unset the run does nothing and queues no successor.
        if (RefreshManager.getInstance().isFlagSet("SURVEY_UPDATE")) {
            try {
                // Failures are logged and swallowed here, so the reschedule below still runs.
                fetchSurveys();
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException("FormRefreshJob", e);
            }
            // schedule the next run while survey updates stay enabled
            if (!singleRun && RefreshManager.getInstance().isFlagSet("SURVEY_UPDATE")) {
                // The stored "154" value, or 15 minutes when absent, is passed as delaySeconds.
                RSPApplication.getJobManager().addJob(new FormRefreshJob(tabCode, GlobalData.getInstance().getInt("154", (int) TimeUnit.MINUTES.toSeconds(defaultIntervalMinutes))));
            }
        }
        RflxLoggerUtil.INSTANCE.d("FormRefreshJob", "onRun ended");
    }

    private void fetchSurveys() {
        SurveyResponse response = null;
        Map<String, String> map = new HashMap<>();
        map.put("domainId", RSPSession.getInstance().getDomainId());
        map.put("userId", RSPSession.getInstance().getUserId());
        map.put("profileId", RSPSession.getInstance().getProfileId());
        map.put("unitId", RSPSession.getInstance().getUnitId());
        map.put("departmentId", RSPSession.getInstance().getDeptId());

        map.put("tabId", String.valueOf(ModelStatus.getTabId(tabCode)));
        map.put("txnCategory", ModelStatus.getFormTxnCategory(tabCode));
        map.put("timeZone", RSPSession.getInstance().getTimeZoneLong());

        // Only changes since this tab's stored fetch time are requested. That time advances only
        // when a response body arrives and is processed.
        map.put("fromTime", String.valueOf(RefreshManager.getInstance().getTimestamp(tabCode)));
        map.put("sortBy", "creationTime");
        map.put("sortOrder", "D");
        map.put("langCode", RSPSession.getInstance().getLangCode());
        map.put("authToken", RSPSession.getInstance().getAuthToken());
        map.put("storeId", RSPSession.getInstance().getUnitId());

        //------- adding filters
        RSPSurveyFilter surveyFilter = RSPSurveyFilter.getSurveyFilter(tabCode.replaceAll("REFRESH_", ""));
        // Filter fields are sent only when the filter reports itself applied; empty strings and
        // null lists are left out of the request.
        if (surveyFilter.isFilterApplied()) {
            if (!TextUtils.isEmpty(surveyFilter.queryTitle)) {
                map.put("modelName", surveyFilter.queryTitle);
            }

            // The unit filter is sent only for the "tab-form-act-submit-on" tab, compared ignoring
            // case.
            if (surveyFilter.unit != null && "tab-form-act-submit-on".equalsIgnoreCase(tabCode)) {
                map.put("filterUnitId", surveyFilter.unit.getStoreId());
            }

            if (!TextUtils.isEmpty(surveyFilter.queryDesc))
                map.put("modelDescription", surveyFilter.queryDesc);
            ArrayList<ModelStatus> statusTxnCat = surveyFilter.statusTxnCat;
            if (statusTxnCat != null) {
                String values = SelneVioUtils.joinStatusKeys(statusTxnCat);
                if (!TextUtils.isEmpty(values))
                    map.put("status", values);
            }
        }

        WalkFormApi walkFormApi = ServiceFactory.INSTANCE.createServiceForProduct(RSPApplication.getAppContext(), WalkFormApi.class, 512);
        try {
            // An unsuccessful HTTP status gives a null body, and a thrown call is only logged;
            // both leave response null and skip the processing below.
            response = walkFormApi.retrieveLatestForm(map).execute().body();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("FormRefreshJob", e);
        }
        if (response != null && response.getResponse() != null) {
            // The timestamp is stored after processing, so if processing throws, the next run asks
            // for the same window again.
            new SurveyDataSyncJob(tabCode, response.getResponse()).processSurveyData();
            RefreshManager.getInstance().putTimestamp(tabCode, response.getResponse().getLastFetchTime());
        }
    }

}
