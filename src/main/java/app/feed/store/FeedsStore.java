/*
 * A single shared instance fetches one of three feed lists, incoming, tasks or overdue, first from
 * the local DAO and then from the server, and announces the result over EventBus. Paging state
 * (skipRecords, cutOffTime, fetchedCount) lives on the instance and carries across calls, so a
 * later cache or callback call continues where the last response ended, while a fresh call that
 * finds nothing stored starts again from zero. When a subscriber is registered, each non-callback
 * fetch is bracketed by FlagPair events, false before the work and true after. Server results are
 * tagged and stored; callback calls post no events and queue a FeedsRefreshJob after a successful
 * response.
 */
package app.feed.store;

import android.content.Context;
import android.text.TextUtils;

import app.pulse.feed.dao.PulseFeedDao;
import app.pulse.feed.FeedListSnapshot;
import app.pulse.feed.FeedListState;
import app.pulse.feed.FeedListWrapper;
import app.pulse.feed.FlagPair;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.api.FeedService;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.jobqueue.jobs.FeedsRefreshJob;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedResponse;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedsStore {



    private static FeedsStore instance;

    /**
     * Running sum of the server's skipRecords values, sent back on the next request; responses of
     * 20 and then 20 give 40.
     */
    private int skipRecords = 0;
    /**
     * Last fetch time from the most recent response, sent as cutOffTime on the next request.
     */
    private long cutOffTime = 0;
    /**
     * Count of feeds delivered since the last reset.
     */
    private int fetchedCount = 0;

    private FeedsStore() {
    }

    /**
     * Creates the instance on first use and returns the same one afterwards.
     */
    public static FeedsStore getInstance() {
        return instance!=null?instance:
                (instance=new FeedsStore());
    }

    /**
     * Called only when a fresh, non-callback fetch finds nothing stored, so the server request
     * starts from the first page.
     */
    private void resetPaging(){
        cutOffTime = 0;
        skipRecords = 0;
        fetchedCount = 0;
    }

    /**
     * flags[0] is the cache flag and must be present and non-null. The optional flags[1] marks a
     * callback run, which suppresses all events. When both tasks and overdue are set, tasks
     * decides the stored source, the filter and the event type.
     */
    public void fetch(boolean tasks, boolean overdue, Boolean... flags) {
        // A null flags[1] also throws on unboxing; flags after index 1 are ignored.
        boolean isCache = flags[0], callback = false;
        if (flags.length > 1){
            callback = flags[1];
        }


        // Start marker, paired with the true FlagPair posted at the end.
        if (!callback && EventBus.getDefault().hasSubscriberForEvent(FlagPair.class)){
            EventBus.getDefault().post(new FlagPair(isCache, false));
        }

        List<RSPPulseFeed> list=null;
        // true when the list was requested from the server and still has to be stored locally
        boolean finishedFromCache = false;

        // Only a fresh, non-callback call reads stored rows: feed source 3 for tasks, 4 for
        // overdue, 0 for incoming. Cache and callback calls leave list null and go straight to the
        // server.
        if (!isCache && !callback) {
            PulseFeedDao storeDao = DataFactory.getInstance().getEntityDao();

            if (tasks) {
                list = storeDao.getFeeds(3);
            } else if (overdue){
                list = storeDao.getFeeds(4);
            }else{
                list = storeDao.getFeeds(0);
            }
        }

        if (SelneVioUtils.isListEmpty(list)) {

            // Cache and callback calls keep the paging state, so their request continues from the
            // previous page.
            if (!isCache && !callback) {
                resetPaging();
            }
            Context context = RSPApplication.getAppContext();

            RSPPulseFilter pulseFilter = RSPPulseFilter.getFilter(tasks ? "tasks" : overdue ? "overdue" : "incoming");
            HashMap<String, String> param = new HashMap<>();
            param.put("domainId", RSPSession.getInstance().getDomainId());
            param.put("userId", RSPSession.getInstance().getUserId());
            param.put("profileId", RSPSession.getInstance().getProfileId());
            param.put("deptId", RSPSession.getInstance().getDeptId());
            param.put("storeId", RSPSession.getInstance().getUnitId());
            param.put("authToken", RSPSession.getInstance().getAuthToken());
            param.put("timeZoneLong", RSPSession.getInstance().getTimeZoneLong());
            param.put("langCode", RSPSession.getInstance().getLangCode());
            param.put("viewType", SelneVioUtils.getDepartmentCode());
            param.put("selectedDates", pulseFilter.getSelectedDates());
            param.put("weekDates", pulseFilter.getWeekDates());
            // Filter params are added after the base keys, so a same-named filter key wins.
            param.putAll(pulseFilter.getFilterParam());

            if (tasks) {
                param.put("taskView", "TV");
                param.put("messageType", "PROJECTEXTRACT");
            }

            if (overdue){
                param.put("status", "O");
            }

            // String.valueOf of an int is never empty, so skipRecords and cutOffTime are always
            // sent, both as 0 after a reset.
            if (!TextUtils.isEmpty(String.valueOf(skipRecords))) {
                param.put("skipRecords", String.valueOf(skipRecords));
            }

            if (!TextUtils.isEmpty(String.valueOf(cutOffTime))) {
                param.put("cutOffTime", String.valueOf(cutOffTime));
            }

            FeedService service = ServiceFactory.INSTANCE.createServiceForProduct(context,
                    FeedService.class, 512);
            RSPPulseFeedResponse response = null;
            // A failed request is logged and leaves response null; list then stays empty and only
            // the empty-list event is posted.
            try {
                response = service.retrieveRangeFeeds(param).execute().body();
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException("IncomingFeedsStore", e);
            }

            if (response != null && response.getPulseFeedData() != null){

                // skipRecords accumulates while cutOffTime is replaced; only a non-cache fetch
                // saves cutOffTime to GlobalData, under a key for each list kind.
                skipRecords+=response.getPulseFeedData().getSkipRecords();
                cutOffTime = response.getPulseFeedData().getLastFetchTime();
                if (!isCache){
                    GlobalData.getInstance().setString(tasks ? "115_tasks" : overdue ? "115_overdue" : "115", String.valueOf(cutOffTime));
                }

                list = response.getPulseFeedData().getPulseFeeds();

                // A callback run queues a refresh job for the same list kind instead of posting
                // events.
                if (callback){
                    RSPApplication.getJobManager().addJob(new FeedsRefreshJob(tasks, overdue));
                }
            }

            // Set even when the request failed; the emptiness check below then skips the insert.
            finishedFromCache = true;
        }

        // Each list kind has its own event type.
        Class<?> listEvent = tasks ? FeedListWrapper.class : overdue ? FeedListSnapshot.class : FeedListState.class;
        if (!SelneVioUtils.isListEmpty(list)){

            // Tasks and overdue lists get source 3 or 4, the values the local reads above query;
            // incoming feeds keep the source they arrived with.
            if (tasks) {
                for (RSPPulseFeed feed : list){
                    feed.setFeedSource(3);
                }
            }else if (overdue) {
                for (RSPPulseFeed feed : list){
                    feed.setFeedSource(4);
                }
            }

            fetchedCount+=list.size();

            list.get(list.size()-1).getTxnDtm();

            // Subscribers receive the list before it is written to the database.
            if (!callback && EventBus.getDefault().hasSubscriberForEvent(listEvent)){
                if (tasks) {
                    EventBus.getDefault().post(new FeedListWrapper(isCache, list));
                }else{
                    if (overdue){
                        EventBus.getDefault().post(new FeedListSnapshot(isCache, list));
                    }else {
                        EventBus.getDefault().post(new FeedListState(isCache, list));
                    }
                }
            }

            // Only server lists are stored; lists read from the DAO are not written back.
            if (finishedFromCache) {
                DataFactory.getInstance().getEntityDao().insertAll(list);
            }
        }else if (!callback && EventBus.getDefault().hasSubscriberForEvent(listEvent)){
            if (tasks) {
                EventBus.getDefault().post(new FeedListWrapper(isCache, new ArrayList<RSPPulseFeed>(0)));
            }else {
                if (overdue) {
                    EventBus.getDefault().post(new FeedListSnapshot(isCache, new ArrayList<RSPPulseFeed>(0)));
                }else {
                    EventBus.getDefault().post(new FeedListState(isCache, new ArrayList<RSPPulseFeed>(0)));
                }
            }
        }

        // End marker, posted whether or not any feeds were found.
        if (!callback){
            if (EventBus.getDefault().hasSubscriberForEvent(FlagPair.class)) {
                EventBus.getDefault().post(new FlagPair(isCache, true));
            }
        }
    }
}
