package com.valmeza.android.selnevio.jobqueue.jobs;

import android.content.Context;

import app.mywork.permissions.MyWorkPermissionCache;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.api.CommentApi;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.navmessaging.CommentData;
import com.valmeza.android.selnevio.model.navmessaging.NavMessagingModel;
import com.valmeza.android.selnevio.model.pulse.messaging.CountData;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the messaging feed list and per-department counts. When allowed, it adds a generated
 * general-messages feed with dept id "-1".
 */
public class NavigationMessageFetchJob extends Job {

    public static final String TAG = NavigationMessageFetchJob.class.getSimpleName();

    private HashMap<String, String> paramMap = new HashMap<>();

    private boolean clearData;


    private static Params createParams() {
        Params params = new Params(500);
        params.persist();
        params.groupBy(TAG);
        return params;
    }

    public NavigationMessageFetchJob(boolean clearData) {
        super(createParams());
        // Request values are captured when the job is built, not when it runs, so a filter or
        // session change in between is not seen.
        paramMap.put("selectedDates", RSPPulseFilter.getFilter("messaging").getSelectedDates());
        paramMap.put("messageType", "PROJECTEXTRACT");
        paramMap.put("cutOffTime", String.valueOf(0));
        paramMap.put("onLoadCall", "MSG");
        paramMap.put("storeCriteria", "M");
        paramMap.put("unitCategory", RSPSession.getInstance().getUnitCategory());
        paramMap.putAll(SelneVioUtils.getSessionParams());
        paramMap.put("viewType", SelneVioUtils.getDepartmentCode());

        // Filter params go in last, so they override any earlier key with the same name.
        paramMap.putAll(RSPPulseFilter.getFilter("messaging").getMessagingFilterParam());
        this.clearData = clearData;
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
    public void onRun() {
        try {
            Context context = RSPApplication.getAppContext();

            if (clearData) {
                // clearData removes stored type-1 feeds and count data before the lists below are
                // read.
                DataFactory.getInstance().getEntityDao().deleteFeedsBySource(1);
                DataFactory.getInstance().getEntityDao().deleteCounts();
            }
            // The unread-count job is queued on every run, whether or not the server is queried.
            RSPApplication.getJobManager().addJob(new FetchUnreadMessageCountJob());
            CommentApi commentApi = ServiceFactory.INSTANCE.createServiceForProduct(context, CommentApi.class, 512);
            List<RSPPulseFeed> pulseFeeds = DataFactory.getInstance().getEntityDao().getFeeds(1);
            List<CountData> countData = DataFactory.getInstance().getEntityDao().getAllCounts();
            // fetch from the server unless cached data is kept and present
            if (!clearData || SelneVioUtils.isListEmpty(pulseFeeds) || SelneVioUtils.isListEmpty(countData)) {
                NavMessagingModel messagingModel = null;
                try {
                    messagingModel = commentApi.getMessagingCommentList(paramMap).execute().body();
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                    // A failed call continues with an empty model instead of null.
                    messagingModel = new NavMessagingModel();
                }
                if (messagingModel != null) {
                    CommentData cData = messagingModel.getPulseFeedData();

                    pulseFeeds = cData.getPulseFeeds();
                    countData = cData.getCountData();
                    if (!SelneVioUtils.isListEmpty(pulseFeeds)) {
                        for (RSPPulseFeed feed : pulseFeeds)
                            feed.setFeedSource(1);
                    } else {
                        // An empty list is still needed so the general feed can be inserted at
                        // index 0.
                        pulseFeeds = new ArrayList<>(1);
                    }
                    // The general feed needs the permission, and either no messaging filter or a
                    // count entry for dept "-1", the id createGeneralFeed uses.
                    if (MyWorkPermissionCache.getInstance().isGeneralMessages() && (!RSPPulseFilter.getFilter("messaging").isFilterApplied || (countData != null && countData.contains(new CountData("-1"))))) {
                        pulseFeeds.add(0, createGeneralFeed(countData != null && countData.contains(new CountData("-1"))));
                    }
                    if (!SelneVioUtils.isListEmpty(countData)) {
                        DataFactory.getInstance().getEntityDao().insertCounts(countData);
                    }
                }
                if (!SelneVioUtils.isListEmpty(pulseFeeds)) {
                    if (!SelneVioUtils.isListEmpty(countData)) {

                        for (RSPPulseFeed feed : pulseFeeds) {
                            int index = countData.indexOf(new CountData(feed.getDeptId()));
                            if (index != -1) {
                                CountData countData1 = countData.get(index);
                                // Counts are matched by dept id through CountData.equals, and the
                                // general feed matches the "-1" entry.
                                feed.setHasNewMessage(countData1.getUnread());
                            }
                        }
                    }

                    DataFactory.getInstance().getEntityDao().insertAll(pulseFeeds);

                }

            }
        } catch (Exception e) {
            // Errors are only printed, and nothing is retried here.
            e.printStackTrace();
        }
    }

    /**
     * Builds the local general-messages feed. Count entries are matched against its feed and dept
     * id "-1".
     */
    private RSPPulseFeed createGeneralFeed(boolean hasUnreadMessages) {
        Context context = RSPApplication.getAppContext();
        RSPPulseFeed generatedFeed = new RSPPulseFeed();
        generatedFeed.setFeedKey(String.valueOf(-1));
        generatedFeed.setDeptId(String.valueOf(-1));
        generatedFeed.setFeedTitle(context.getString(R.string.GENERAL_MESSAGES));
        generatedFeed.setDepartmentName(context.getString(R.string.GENERAL_MESSAGES));
        generatedFeed.setUserId(RSPSession.getInstance().getUserId());
        generatedFeed.setProfileId(RSPSession.getInstance().getProfileId());
        generatedFeed.setFeedSource(1);
        generatedFeed.setHasMessage(hasUnreadMessages);
        generatedFeed.setTxnTime(1L);
        return generatedFeed;
    }

}
