/*
 * Polls the server for the latest messages and feed counts and merges them into local storage, as
 * a persisted job that queues a copy of itself. refreshMessages builds the fixed session
 * parameters, fetches, and in its finally block queues the next run while user data exists and
 * keepRunning is set. fetchLatestMessages adds the per-call fields and calls CommentApi. It then
 * inserts new comments for clusters already stored, gives incoming feeds descending txn times,
 * applies unread counts by department, and saves the server's last fetch time under "116" for the
 * next poll.
 */
package com.valmeza.android.selnevio.jobqueue.jobs;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.api.CommentApi;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.navmessaging.LatestCommentModel;
import com.valmeza.android.selnevio.model.navmessaging.LatestMsgDataModel;
import com.valmeza.android.selnevio.model.pulse.messaging.CountData;
import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;

import java.util.HashMap;
import java.util.List;

public class MessageRefreshJob extends RefreshJob {
    private boolean keepRunning;
    private HashMap<String, String> messageParams = null;

    public MessageRefreshJob(boolean keepRunning) {
        // With keepRunning the delay is the value stored under "156" in seconds, or 15 seconds
        // when absent, at priority 500; otherwise the job runs at once with priority 1000.
        super(pollingParams("MessageRefreshJob", "156", keepRunning));
        this.keepRunning = keepRunning;
    }

    @Override
    public void onAdded() {
        RflxLoggerUtil.INSTANCE.d("MessageRefreshJob", "onAdded");
    }

    @Override
    public void onRun() {
        refreshMessages();
    }

    private void refreshMessages() {
        try {
            // Without user data nothing is fetched, and the finally block below also stops the
            // polling chain.
            if (RSPUserData.getInstance() != null) {
                buildMessageParams();
                fetchLatestMessages();
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("MessageRefreshJob", e);
        } finally {
            // keep polling while a user is logged in
            if (RSPUserData.getInstance() != null && keepRunning) {
                // This sits in finally, so the successor is queued even after an exception; only
                // missing user data or keepRunning false ends the chain.
                RSPApplication.getJobManager().addJob(new MessageRefreshJob(keepRunning));
            }
        }
    }


    private void buildMessageParams() {
        // The fixed session fields are filled only when the map is null or empty. A rescheduled
        // run is a new instance whose map starts null, so each run builds the map once.
        if (SelneVioUtils.isMapEmpty(messageParams)) {
            messageParams = new HashMap<>();
            RSPApplication.getAppContext();
            messageParams.put("domainId", RSPSession.getInstance().getDomainId());
            messageParams.put("storeId", RSPSession.getInstance().getUnitId());
            messageParams.put("unitCategory", RSPSession.getInstance().getUnitCategory());
            messageParams.put("timeZoneLong", RSPSession.getInstance().getTimeZoneLong());
            messageParams.put("msgType", "PROJECTEXTRACT");
            messageParams.put("projectCriteria", "C");
            messageParams.put("allStoreId", RSPSession.getInstance().getUnitId());
            messageParams.put("profileId", RSPSession.getInstance().getProfileId());
            messageParams.put("deptId", RSPSession.getInstance().getDeptId());
            messageParams.put("userId", RSPSession.getInstance().getUserId());
            messageParams.put("authToken", RSPSession.getInstance().getAuthToken());
        }
    }

    private synchronized void fetchLatestMessages() {
        try {
            Context context = RSPApplication.getAppContext();

            CommentApi commentApi = ServiceFactory.INSTANCE.createServiceForProduct(context, CommentApi.class, 512);

            RSPPulseFilter filter = RSPPulseFilter.getFilter("messaging");

            // These fields are put again on every fetch, so the current auth token, filter dates
            // and language replace any earlier values in the map.
            messageParams.put("selectedDates", filter.getSelectedDates());
            messageParams.put("authToken", RSPSession.getInstance().getAuthToken());
            // Key "116" holds the server's last fetch time; when it is absent, the current device
            // time is sent instead.
            messageParams.put("fromTime", GlobalData.getInstance().getString("116", String.valueOf(System.currentTimeMillis())));

            if (!TextUtils.isEmpty(SelneVioUtils.getDepartmentCode()))
                messageParams.put("viewType", SelneVioUtils.getDepartmentCode());
            messageParams.put("langCode", RSPSession.getInstance().getLangCode());

            LatestCommentModel commentModel = null;
            try {
                commentModel = commentApi.retrieveLatestComment(messageParams).execute().body();
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException("MessageRefreshJob", e);

            }
            if (commentModel != null) {

                LatestMsgDataModel msgDataModel = commentModel.getLatestMsgDataModel();

                if (msgDataModel != null) {
                    if (!SelneVioUtils.isListEmpty(msgDataModel.getNewMsgList())) {
                        // Any new message queues one NavigationMessageFetchJob(false) before the
                        // local inserts.
                        RSPApplication.getJobManager().addJob(new NavigationMessageFetchJob(false));
                        for (int i = 0; i < msgDataModel.getNewMsgList().size(); i++) {
                            RSPComment comment = msgDataModel.getNewMsgList().get(i);
                            // Only comments whose cluster already has stored comments are
                            // inserted; the rest are skipped here.
                            if (DataFactory.getInstance().getStoreDao().countByClusterId(comment.getClusterId()) != 0) {
                                // A stored comment with the same cluster, message id and feed key
                                // passes its insertion time on, so the re-inserted comment keeps
                                // that time.
                                RSPComment parent = DataFactory.getInstance().getStoreDao().getByClusterMsgAndFeed(comment.getClusterId(), comment.getMsgId(), comment.getFeedKey());
                                if (parent != null) {
                                    comment.setInsertionTime(parent.getInsertionTime());
                                } else if (comment.getMsgParentId() == 0) {
                                    List<RSPComment> recentComments = DataFactory.getInstance().getStoreDao().getRootsByClusterId(comment.getClusterId());
                                    if (!SelneVioUtils.isListEmpty(recentComments)) {
                                        comment.setInsertionTime(recentComments.get(0).getInsertionTime() - (i + 1) * 100);
                                    }
                                }
                                DataFactory.getInstance().getStoreDao().insertComment(comment);
                            }

                        }
                    }

                    List<CountData> countData = msgDataModel.getCountData();

                    List<RSPPulseFeed> feeds = msgDataModel.getPulseFeeds();

                    if (!SelneVioUtils.isListEmpty(feeds)) {
                        // Feeds get txn times counting down from the feed that getOldestFeed(1)
                        // returns: with that feed at 50000, feeds 0, 1 and 2 get 50000, 49900 and
                        // 49800. When it returns null, txn times stay as received.
                        RSPPulseFeed generalMsgFeed = DataFactory.getInstance().getEntityDao().getOldestFeed(1);
                        for (int i = 0; i < feeds.size(); i++) {
                            RSPPulseFeed feed = feeds.get(i);
                            feed.setFeedSource(1);
                            if (generalMsgFeed != null) {
                                feed.setTxnTime(generalMsgFeed.getTxnTime() - i * 100);
                            }
                        }

                        // Counts are stored only when feeds arrived, and before they are matched
                        // to those feeds.
                        DataFactory.getInstance().getEntityDao().insertCounts(countData);

                        if (!SelneVioUtils.isListEmpty(countData)) {
                            for (RSPPulseFeed feed : feeds) {
                                // indexOf compares by CountData.equals against a probe built from
                                // the feed's department id; a result of -1 leaves the feed's flags
                                // unchanged.
                                int index = countData.indexOf(new CountData(feed.getDeptId()));
                                if (index != -1) {
                                    CountData countData1 = countData.get(index);
                                    // hasMessage is set when the count is positive; hasNewMessage
                                    // copies the unread value.
                                    feed.setHasMessage(countData1.getCount() > 0);
                                    feed.setHasNewMessage(countData1.getUnread());

                                }
                            }
                        }

                        DataFactory.getInstance().getEntityDao().insertAll(feeds);
                    }
                    // The fetch time is saved whenever a data model arrives, even with no messages
                    // or feeds. A null comment model or data model, or a throw above, keeps the
                    // old value for the next poll.
                    GlobalData.getInstance().setString("116", String.valueOf(msgDataModel.getLastFetchTime()));
                }

            }
        } catch (Exception e) {
            // Failures from the DAOs or model handling end here, and refreshMessages still
            // reschedules afterwards.
            RflxLoggerUtil.INSTANCE.logException("MessageRefreshJob", e);
        }
    }

}
