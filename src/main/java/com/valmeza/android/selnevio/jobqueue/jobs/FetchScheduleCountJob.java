/*
 * Polls the server for the number of store walks still to be scheduled and mirrors it into local
 * storage. onRun does nothing while no user is logged in. Otherwise it sends the session
 * parameters plus the department code, and on an OK reply replaces the stored schedule row and
 * writes the count as a badge. Errors are logged, and the finally block still decides whether to
 * queue the next run.
 */
package com.valmeza.android.selnevio.jobqueue.jobs;

import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.api.WalkFormApi;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.BadgeCount;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.surveys.models.ScheduleWalkCountData;
import com.valmeza.android.selnevio.project.surveys.models.ScheduleWalkCountResponse;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.HashMap;

/**
 * Fetches the number of store walks to schedule. The count is stored as the schedule walk count
 * row and as the store walk badge (module 4). With keepRunning set, the next run is queued after
 * the stored "158" interval (seconds) while a user is logged in.
 */
public class FetchScheduleCountJob extends RefreshJob {
    /**
     * Read only in the finally block; a job built with false runs once, and every job it queues is
     * built with true.
     */
    private boolean keepRunning;

    public FetchScheduleCountJob(boolean keepRunning) {
        super(pollingParams("FetchScheduleCountJob", "158", keepRunning));
        this.keepRunning = keepRunning;
    }

    @Override
    public void onRun() {
        try {
            if (RSPUserData.getInstance() != null) {
                // A copy, so the viewType entry below goes into this request only and not into the
                // map getSessionParams returns.
                HashMap<String, String> params = new HashMap<>(SelneVioUtils.getSessionParams());
                params.put("viewType", SelneVioUtils.getDepartmentCode());
                ScheduleWalkCountResponse response = ServiceFactory.INSTANCE.createServiceForProduct(RSPApplication.getAppContext(), WalkFormApi.class, 512)
                        .getScheduleWalkCount(params).execute().body();
                if (response != null && "OK".equalsIgnoreCase(response.getStatus()) && response.getResponse() != null) {
                    ScheduleWalkCountData data = response.getResponse();
                    // A reply whose count is null is stored as a badge of 0.
                    int count = data.getScheduleWalkCount() != null ? data.getScheduleWalkCount() : 0;
                    // Deleting first means the table holds only this reply's row.
                    DataFactory.getInstance().getScheduleDao().deleteAll();
                    DataFactory.getInstance().getScheduleDao().insert(data);
                    DataFactory.getInstance().getWalkDao().insert(new BadgeCount(4, count));
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("FetchScheduleCountJob", e);
        } finally {
            // Checking the login again here ends the chain once the user logs out, even when the
            // call above threw.
            if (keepRunning && RSPUserData.getInstance() != null) {
                RSPApplication.getJobManager().addJob(new FetchScheduleCountJob(true));
            }
        }
    }
}
