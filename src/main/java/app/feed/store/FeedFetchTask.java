/*
 * Loads calendar feed rows (feed source 2) on a worker thread and hands the list to a listener on
 * the main thread. The keys list picks the path in fetchForIds: a single key is a source id that
 * may lead to a server request through fetchFromServer, while a date and tab code pair only reads
 * the local DAO. fetchFromServer goes to the network only when fromCache is false and the stored
 * list is empty or forceFilterDates is set; it then tags, records and stores the returned feeds
 * before returning them. Call execute2 to queue run on the worker; run posts the result to the
 * main looper, where onResult calls the listener.
 */
package app.feed.store;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.UiThread;

import calendar.feed.FeedDateStore;
import app.auth.login.AppSettings;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.api.OrganizationApi;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedData;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedResponse;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.WorkerTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FeedFetchTask implements Runnable {

    private String TAG = FeedFetchTask.class.getSimpleName();

    /**
     * Receives the result on the main thread; when it is null the result is dropped.
     */
    private OnFetchCompleteListener listener;
    /**
     * Either one source id, or a date at index 0 and a numeric tab code at index 1; see
     * fetchForIds.
     */
    private ArrayList<String> keys;

    /**
     * Bound to the main looper in both constructors, so run delivers the result on the UI thread
     * whatever thread it runs on.
     */
    private Handler handler;
    /**
     * True selects paged local reads, false a full read that may reach the server; the flag is
     * also passed back to the listener.
     */
    private boolean fromCache;
    /**
     * Paging window used only on cache reads; the date-based cache query uses offset but not
     * limit.
     */
    private int offset, limit;
    /**
     * Forces a server request even when feeds are already stored; stays false with the
     * five-argument constructor.
     */
    private boolean forceFilterDates;

    public FeedFetchTask(ArrayList<String> keys, OnFetchCompleteListener listener, boolean fromCache, int offset, int limit) {
        this.keys = keys;
        this.listener = listener;
        this.fromCache = fromCache;
        this.offset = offset;
        this.limit = limit;
        handler = new Handler(Looper.getMainLooper());
    }

    public FeedFetchTask(ArrayList<String> keys, OnFetchCompleteListener listener,
                         boolean fromCache, int offset, int limit, boolean forceFilterDates) {
        this.keys = keys;
        this.listener = listener;
        this.fromCache = fromCache;
        this.offset = offset;
        this.limit = limit;
        handler = new Handler(Looper.getMainLooper());
        this.forceFilterDates = forceFilterDates;
    }

    /**
     * Returns feeds for one source id. On the network path the result is the server's list, or the
     * stored list if the request fails or the response has no feed data; it may be null or empty.
     */
    private List<RSPPulseFeed> fetchFromServer(String source){
        List<RSPPulseFeed> feedList = null;

        if (!fromCache){
            // The stored source-2 feeds decide whether the network is needed at all; with
            // forceFilterDates the request is made anyway.
            feedList = DataFactory.getInstance().getEntityDao().
                    getFeeds(2);
            if (SelneVioUtils.isListEmpty(feedList) || forceFilterDates) {
                // The calendar filter's chosen dates set the range; when none are chosen, the last
                // getDateRange() days up to today are used instead.
                List<String> fetchDates = RSPPulseFilter.getFilter("calendar").filterDates;

                if (SelneVioUtils.isListEmpty(fetchDates))
                    fetchDates = new ArrayList<>(SelneVioUtils.getLastDaysFormatted(new Date(),
                            AppSettings.getInstance().getDateRange()));

                Context context=RSPApplication.getAppContext();

                HashMap<String, String> param = new HashMap<>();
                param.put("domainId", RSPSession.getInstance().getDomainId());
                param.put("userId", RSPSession.getInstance().getUserId());
                param.put("profileId", RSPSession.getInstance().getProfileId());
                param.put("deptId", RSPSession.getInstance().getDeptId());
                param.put("storeId", RSPSession.getInstance().getUnitId());
                param.put("authToken", RSPSession.getInstance().getAuthToken());
                param.put("cutOffTime", "0");
                param.put("timeZoneLong", RSPSession.getInstance().getTimeZoneLong());
                param.put("returnType", "CAL");
                param.put("homeDeptId", GlobalData.getInstance().getString("6"));
                param.put("sourceId", source);
                param.put("loginAuthToken", RSPSession.getInstance().getLoginAuthToken());
                // fromDate and toDate take the first and last entries of the date list; an empty
                // list throws here, and fetchForIds turns that into a null result.
                param.put("fromDate", fetchDates.get(0));
                param.put("toDate", fetchDates.get(fetchDates.size() - 1));
                param.put("langCode", RSPSession.getInstance().getLangCode());
                param.put("viewType", SelneVioUtils.getDepartmentCode());
                // calLayout is P when the preferred request code for this source is 3333,
                // otherwise M.
                param.put("calLayout", SelneVioUtils.getPreferredRequestCode(source) == 3333 ? "P" : "M");
                param.put("selectedDates", RSPPulseFilter.getFilter("calendar").getSelectedDates());
                // Added last, so filter keys override any same-named base key; the store-walk
                // calendar source uses survey filter params, every other source the calendar
                // filter's params for that source.
                param.putAll(RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_WALK_CAL)
                        .equals(source) ? SelneVioUtils.buildSurveyFilterParams("CAL")
                        : RSPPulseFilter.getFilter("calendar").getFilterParam(source));

                OrganizationApi service = ServiceFactory.INSTANCE.createServiceForProduct(context,
                        OrganizationApi.class, 512);

                RSPPulseFeedResponse response = null;
                // A network or parsing failure is logged and leaves response null, so feedList
                // keeps the stored list read above.
                try {
                    response = service.getCalendarData(param).execute().body();
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException("", e);
                }

                if (response != null){
                    RSPPulseFeedData pulseFeedData = response.getPulseFeedData();
                    if (pulseFeedData != null){
                        // The server list replaces the stored one even when it is null or empty;
                        // only a non-empty list is tagged and stored.
                        feedList = pulseFeedData.getPulseFeeds();
                        if (!SelneVioUtils.isListEmpty(feedList)){

                            // Tab code from the source: store-walk calendar 2, projects 1,
                            // suggested-date projects 3, anything else 0.
                            int tabCode = 0;
                            if (RSPApplication.getAppContext()
                                    .getString(R.string.mwconfig_PERM_STORE_WALK_CAL).equals(source))
                                tabCode = 2;
                            else if (RSPApplication.getAppContext()
                                    .getString(R.string.mwconfig_PERM_STORE_PROJECTS).equals(source))
                                tabCode = 1;
                            else if (RSPApplication.getAppContext()
                                    .getString(R.string.mwconfig_PERM_STORE_SUGGESTED_DATE_PROJECTS).equals(source))
                                tabCode = 3;


                            for (int index = 0; index < feedList.size(); index++) {
                                RSPPulseFeed feed = feedList.get(index);
                                // Null entries are skipped when tagging but stay in the list.
                                if (feed != null) {
                                    feed.setFeedSource(2);
                                    feed.setFeedTabSource(tabCode);

                                    // Each feed's date is recorded under its tab before the batch
                                    // insert.
                                    FeedDateStore.storeFeedDate(tabCode, feed);
                                }
                            }

                            // Stored after tagging, so later local reads by source 2 and tab code
                            // find these rows.
                            DataFactory.getInstance().getEntityDao().insertAll(feedList);
                        }
                    }
                }
            }
        }else{
            // The cache path never calls the network; it returns one page of source-2 rows.
            feedList = DataFactory.getInstance().getEntityDao().getFeedsPage(
                    2, offset, limit);
        }

        return feedList;
    }

    /**
     * Dispatches on the size of keys: one key goes to fetchFromServer, two or more are read as
     * date and tab code. Any exception, including a null or empty list or a non-numeric code, is
     * logged and yields null.
     */
    private List<RSPPulseFeed> fetchForIds(ArrayList<String> arr) {
        try{
            if (arr.size() == 1){
                return fetchFromServer(arr.get(0));
            }

            // Integer.valueOf(code) throws NumberFormatException for a non-numeric code, which the
            // catch below turns into null.
            String date = arr.get(0), code = arr.get(1);
            if (!TextUtils.isEmpty(date)) {
                // With a date, the cache path pages from offset while the other path returns every
                // row for that date and tab.
                if (fromCache) {
                    return DataFactory.getInstance().getEntityDao().
                            getFeedsPageByDate(date, 2, Integer.valueOf(code), offset);
                } else {
                    return DataFactory.getInstance().getEntityDao().
                            getFeedsByDateAndTab(date, 2, Integer.valueOf(code));
                }
            } else {
                // Without a date the cache path does not use the tab code and returns a source-2
                // page; the other path reads all rows of that source and tab.
                if (fromCache) {
                    return DataFactory.getInstance().getEntityDao().
                            getFeedsPage(2, offset, limit);
                } else {
                    return DataFactory.getInstance().getEntityDao().
                            getFeedsBySourceAndTab(2, Integer.valueOf(code));
                }
            }
        }catch (Exception e){
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }

        return null;
    }

    /**
     * Queues this task on the shared worker, since run does blocking database and network work.
     */
    public void execute2(){
        WorkerTask.getTaskWorker().execute(this);
    }

    /**
     * Runs on the main thread through the post in run; subclasses may override it.
     */
    protected void onResult(final List<RSPPulseFeed> data){
        RflxLoggerUtil.INSTANCE.d("ExecutorTask", "super " + "postOnUiThread: ");
        if (listener != null){
            listener.onFetchComplete(fromCache, data);
        }
    }

    @Override
    public final void run() {
        // Lowers the worker thread's priority before the blocking fetch.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        final List<RSPPulseFeed> list = fetchForIds(keys);

        // Both constructors set handler, so the result is always posted to the main looper rather
        // than delivered on the worker.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResult(list);
                }
            });
        }

    }

    @UiThread
    public interface OnFetchCompleteListener{
        /**
         * fromCache is the flag the task was built with; data is null when fetchForIds caught an
         * exception, and may be empty.
         */
        void onFetchComplete(boolean fromCache, List<RSPPulseFeed> data);
    }


}
