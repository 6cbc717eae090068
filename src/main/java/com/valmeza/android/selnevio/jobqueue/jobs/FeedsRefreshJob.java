package com.valmeza.android.selnevio.jobqueue.jobs;

import app.pulse.feed.FeedFlags;
import app.pulse.feed.dao.PulseFeedDao;

import com.path.android.jobqueue.Params;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.api.FeedService;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedResponse;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the stored incoming, tasks or overdue feeds in step with the server: each run fetches the
 * feeds changed since that list's last fetch time ("115", "115_tasks" or "115_overdue") and syncs
 * them. The next run is queued after the stored "153" interval (seconds) while a user is logged in.
 */
public class FeedsRefreshJob extends RefreshJob {
    private boolean tasks;
    private boolean overdue;

    public FeedsRefreshJob(boolean tasks, boolean overdue) {
        super(createParams());
        this.tasks = tasks;
        this.overdue = overdue;
    }

    private static Params createParams() {
        Params params = new Params(500);
        params.persist();
        params.groupBy("FeedsRefreshJob");
        params.delayInMs(TimeUnit.SECONDS.toMillis(GlobalData.getInstance().getInt("153", defaultIntervalMinutes)));
        return params;
    }

    @Override
    public void onRun() {
        try {
            if (RSPUserData.getInstance() != null) {
                refreshFeeds(tasks, overdue, null);
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("FeedsRefreshJob", e);
        } finally {
            if (RSPUserData.getInstance() != null) {
                RSPApplication.getJobManager().addJob(new FeedsRefreshJob(tasks, overdue));
            }
        }
    }

    /**
     * With a feed, fetches that feed again (getUpdatedFeed); without one, fetches the feeds of the
     * list changed since the last fetch time. Either way the result is synced into storage.
     */
    public static void refreshFeeds(boolean tasks, boolean overdue, RSPPulseFeed feed) throws IOException {
        RSPPulseFilter pulseFilter = RSPPulseFilter.getFilter(tasks ? "tasks" : overdue ? "overdue" : "incoming");
        String fetchTimeKey = tasks ? "115_tasks" : overdue ? "115_overdue" : "115";
        HashMap<String, String> param = new HashMap<>(SelneVioUtils.getSessionParams());
        param.put("storeId", RSPSession.getInstance().getUnitId());
        param.put("viewType", SelneVioUtils.getDepartmentCode());
        param.put("selectedDates", pulseFilter.getSelectedDates());
        param.putAll(pulseFilter.getFilterParam());
        if (tasks) {
            param.put("taskView", "TV");
            param.put("messageType", "PROJECTEXTRACT");
        }
        if (overdue) {
            param.put("status", "O");
        }
        FeedService service = ServiceFactory.INSTANCE.createServiceForProduct(RSPApplication.getAppContext(), FeedService.class, 512);
        RSPPulseFeedResponse response;
        if (feed != null) {
            param.put("feedKey", feed.getFeedKey());
            response = service.getUpdatedFeed(param).execute().body();
        } else {
            param.put("fromTime", GlobalData.getInstance().getString(fetchTimeKey, String.valueOf(System.currentTimeMillis())));
            response = (tasks ? service.retrieveLatestTasksRange(param) : service.retrieveLatestFeedsRange(param)).execute().body();
        }
        if (response != null && response.getPulseFeedData() != null) {
            if (feed == null) {
                GlobalData.getInstance().setString(fetchTimeKey, String.valueOf(response.getPulseFeedData().getLastFetchTime()));
            }
            ArrayList<RSPPulseFeed> feeds = response.getPulseFeedData().getPulseFeeds();
            if (!SelneVioUtils.isListEmpty(feeds)) {
                // Tasks and overdue feeds are stored under sources 3 and 4, as FeedsStore does.
                if (tasks || overdue) {
                    for (RSPPulseFeed pulseFeed : feeds) {
                        pulseFeed.setFeedSource(tasks ? 3 : 4);
                    }
                }
                syncFeeds(feeds, false);
            }
        }
    }

    /**
     * Stores each feed, or removes it when it was removed or its status is a closed one, and posts
     * it as FeedFlags (visible, or selected when removed) so the open lists and details update. A
     * feed not stored before raises the incoming badge (module 1).
     */
    public static void syncFeeds(ArrayList<RSPPulseFeed> feeds, boolean removed) {
        PulseFeedDao feedDao = DataFactory.getInstance().getEntityDao();
        for (RSPPulseFeed feed : feeds) {
            boolean known = feedDao.getFeedByKeyAndSource(feed.getFeedKey(), feed.getFeedSource()) != null;
            if (removed || SelneVioUtils.isAllowedStatusCode(feed.getStatus())) {
                feedDao.deleteFeedByKey(feed.getFeedKey());
            } else {
                feedDao.insertFeed(feed);
                if (!known) {
                    DataFactory.getInstance().getWalkDao().incrementCount(1);
                }
            }
            EventBus.getDefault().post(new FeedFlags(feed, false, !removed, removed));
        }
    }
}
