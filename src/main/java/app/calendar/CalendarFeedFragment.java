/*
 * Shows a calendar grid above a paged list of feeds for the current calendar source and day. When
 * the activity is created, the calendar type is worked out from the current source and the grid
 * adapter is installed. On phones, where the feed list exists, a first page is then fetched from
 * offset zero. Picking a date in the grid clears the feed list and fetches again, and reaching the
 * bottom of the outer scroll view fetches the next page; the fetch callback either appends to the
 * adapter or builds a new one. On tablets the feed list, progress bar and scroll listener are
 * never set up, so only the grid is used.
 */
package app.calendar;

import app.home.items.FeedDiffCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.login.AppSettings;
import app.calendar.adapter.CalendarFeedAdapter;
import app.calendar.adapter.CalendarGridAdapter2;
import app.solberio.PulseFeedAdapter;
import app.feed.store.FeedFetchTask;
import app.solberio.FeedItemListener;
import calendar.feed.CalendarFeedAdapterHelper;
import calendar.feed.FeedListListener;
import calendar.feed.FeedNavigator;

import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.project.filter.model.CalenderSourceModel;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;
import com.valmeza.android.utils.views.RSPInteractiveScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarFeedFragment extends PagerFragment implements FeedListListener, FeedFetchTask.OnFetchCompleteListener, FeedItemListener, RSPInteractiveScrollView.OnBottomReachedListener {
    private RecyclerView dataList;
    private RecyclerView feedList;
    /**
     * Read from the fiscal-calendar setting in onCreateView and passed to each grid adapter built
     * in onFeedsLoaded.
     */
    boolean compact;
    private ProgressBar loadProgress;
    /**
     * One of 0 to 3, set by updateCalendarType; sent as the second fetch parameter and used as the
     * tab filter of date queries.
     */
    private int calendarType;
    /**
     * Cleared when a load-more fetch starts and set again in onFetchComplete, so bottom-reached
     * events during a fetch don't start another one.
     */
    private boolean canLoadMore = true;

    /**
     * Reloads feeds from local storage on a pool thread, where from is the current item count, so
     * the list keeps its length. The adapter's current feeds are passed in as the background
     * parameters, or null when there are none. Without a PulseFeedAdapter in place (none, or
     * another adapter type), it falls back to a fresh fetch from offset zero.
     */
    private void loadFeedsFrom(int from) {
        RecyclerView.Adapter adapter = feedList.getAdapter();
        if (adapter != null && adapter instanceof PulseFeedAdapter) {
            List<RSPPulseFeed> feedList = ((PulseFeedAdapter) adapter).getFeeds();
            new AsyncJob<RSPPulseFeed, Void, Object[]>() {
                @Override
                protected void onPostExecute(Object[] objects) {
                    super.onPostExecute(objects);
                    // The fragment's list or its adapter may be gone by the time this runs on the
                    // main thread, and a null result means the query threw; in these cases nothing
                    // changes. Index 0 holds the reloaded list.
                    if (objects != null && CalendarFeedFragment.this.feedList != null && CalendarFeedFragment.this.feedList.getAdapter() != null) {
                        //noinspection unchecked
                        ((PulseFeedAdapter) CalendarFeedFragment.this.feedList.getAdapter()).replaceFeeds((ArrayList<RSPPulseFeed>) objects[0]);
                        CalendarFeedFragment.this.feedList.getAdapter().notifyDataSetChanged();
                    }
                }

                @Override
                protected Object[] doInBackground(RSPPulseFeed... rspPulseFeeds) {
                    try {
                        // Copies the previous feeds so DiffUtil can compare them with the reloaded
                        // ones; the copy is empty when none were passed.
                        List<RSPPulseFeed> list = new ArrayList<>();
                        if (rspPulseFeeds != null) {
                            Collections.addAll(list, rspPulseFeeds);
                        }

                        List<RSPPulseFeed> refreshedList;
                        // A selected date loads that day's feeds; otherwise the first `from` stored
                        // feeds, the ones already shown, are reloaded.
                        if (BaseCalendarFragment.selectedDate != null)
                            refreshedList = DataFactory.getInstance().getEntityDao().getFeedsByDateAndTab(new SimpleDateFormat("yyyyMMdd", Locale.US).format(BaseCalendarFragment.selectedDate), 2, calendarType);
                        else
                            refreshedList = DataFactory.getInstance().getEntityDao().getFeedsPage(2, 0, from);
                        // Index 0 holds the new list and index 1 the DiffUtil result comparing the
                        // old and new lists through FeedDiffCallback.
                        return new Object[]{
                                refreshedList
                                , DiffUtil.calculateDiff(new FeedDiffCallback(list, refreshedList))
                        };
                    } catch (Exception ex) {
                        // A failed query returns null, which onPostExecute treats as no change.
                        ex.printStackTrace();
                        return null;
                    }
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                    , !SelneVioUtils.isListEmpty(feedList) ? feedList.toArray(new RSPPulseFeed[feedList.size()]) : null);
        } else
            refreshFeeds(false);
    }

    /**
     * Starts an asynchronous fetch whose result arrives in onFetchComplete. With loadMore false
     * the adapter is removed first, so getFeedCount returns 0 and the callback later builds a new
     * adapter. With loadMore true the current count is passed, so 20 shown items pass 20, along
     * with the page size of 20.
     */
    private void refreshFeeds(boolean loadMore) {
        if (!loadMore)
            feedList.setAdapter(null);
        showProgress2(loadMore);
        ArrayList<String> params = new ArrayList<>();
        // An empty string stands for no selected date. A date is formatted as eight digits, year
        // then month then day, with the US locale so the digits don't depend on the device
        // language.
        params.add(BaseCalendarFragment.selectedDate != null ? new SimpleDateFormat("yyyyMMdd", Locale.US).format(BaseCalendarFragment.selectedDate) : "");
        params.add(String.valueOf(calendarType));
        new FeedFetchTask(params, this, true, getFeedCount(), 20).execute2();
    }


    /**
     * The arguments bundle is empty; the state comes from settings and the shared selected date
     * instead.
     */
    public static CalendarFeedFragment newInstance() {

        Bundle args = new Bundle();
        CalendarFeedFragment fragment = new CalendarFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ignores the list. Rebuilds the grid adapter with the current compact flag and calendar type,
     * and hooks date selection so that choosing a day restarts the feed list.
     */
    @Override
    public void onFeedsLoaded(List<RSPPulseFeed> list) {
        CalendarGridAdapter2 adapter = new CalendarGridAdapter2(context, compact, calendarType) {
            @Override
            public void onDateSelected(Date selectedDate) {
                super.onDateSelected(selectedDate);
                if (CalendarFeedFragment.this.feedList != null)
                    CalendarFeedFragment.this.refreshFeeds(false);
            }
        };
        dataList.setAdapter(adapter);
        if (feedList != null)
            refreshFeeds(false);
    }

    @Override
    public void onFeedsUpdated(List<RSPPulseFeed> list) {
        RecyclerView.Adapter adapter = dataList.getAdapter();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (!AndroidUtils.isTab(context))
            loadFeedsFrom(getFeedCount());
    }

    /**
     * Shows the bar for first loads and load-more alike; onFetchComplete hides it again.
     */
    public void showProgress2(boolean loadMore) {
        loadProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Returns 0 when the feed list doesn't exist, as on tablets, or has no adapter, as right after
     * refreshFeeds(false) removes it.
     */
    public int getFeedCount() {
        return feedList != null && feedList.getAdapter() != null ? feedList.getAdapter().getItemCount() : 0;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The type must be set before onFeedsLoaded builds the grid adapter and starts the first
        // fetch.
        updateCalendarType();
        onFeedsLoaded(null);
    }

    @Override
    public void onBottomReached() {
        RflxLoggerUtil.INSTANCE.d("onBottomReached", "onBottomReached");
        // Fewer than 20 items means the first page wasn't full, so paging isn't started; with 12
        // items, for example, nothing happens.
        if (canLoadMore && getFeedCount() >= 20) {
            canLoadMore = false;
            refreshFeeds(true);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        dataList = (RecyclerView) view.findViewById(R.id.dataList);
        dataList.setLayoutManager(new LinearLayoutManager(context));
        dataList.setNestedScrollingEnabled(false);

        // Tablets skip this block and leave feedList and loadProgress null; the null checks on
        // feedList elsewhere rely on this.
        if (!AndroidUtils.isTab(context)) {
            ((RSPInteractiveScrollView) view.findViewById(com.valmeza.android.utils.R.id.scrollView)).setOnBottomReachedListener(this);

            loadProgress = (ProgressBar) view.findViewById(R.id.loadProgressBar);

            feedList = (RecyclerView) view.findViewById(R.id.feedList);
            // The list never scrolls on its own. The outer scroll view moves the whole page, and
            // its bottom-reached callback drives paging.
            feedList.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            feedList.setNestedScrollingEnabled(false);
        }
        // Set here, before onActivityCreated builds the grid adapter that reads it.
        compact = AppSettings.getInstance().isFiscalCalendar();
        return view;
    }

    @Override
    public void onFeedClick(int position, RSPPulseFeed feed) {
        new FeedNavigator(context).openFeed(feed);
    }

    @Override
    public void onFetchComplete(boolean fromCache, List<RSPPulseFeed> list) {
        // Allows the next load-more again, whatever the result.
        canLoadMore = true;
        loadProgress.setVisibility(View.GONE);
        if (feedList != null) {
            // Results of this fragment's paged fetch (it always asks with fromCache true) are
            // appended only to an existing adapter, and an empty or failed result leaves it as it
            // is. Without an adapter the helper installs a new adapter for the list.
            if (feedList.getAdapter() != null) {
                if (fromCache && !SelneVioUtils.isListEmpty(list)) {
                    if (feedList.getAdapter() instanceof PulseFeedAdapter)
                        ((PulseFeedAdapter) feedList.getAdapter()).updateFeeds(false, list, RSPPulseFilter.getFilter("calendar"));
                    else if (feedList.getAdapter() instanceof CalendarFeedAdapter)
                        ((CalendarFeedAdapter) feedList.getAdapter()).addFeeds(list);
                }
            } else new CalendarFeedAdapterHelper(context, list).showFeeds(feedList, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the source on each resume, so later fetches and date queries use the current
        // type.
        updateCalendarType();
    }

    /**
     * Maps the current source id by comparing it with configured string resources. The walk
     * calendar gives 2, projects give 1 and suggested-date projects give 3. Anything else,
     * including no current source (an empty id), gives 0.
     */
    private void updateCalendarType() {
        CalenderSourceModel current = CalenderSourceModel.getCurrent();
        String id = current != null ? current.getSourceId() : "";
        calendarType = RSPApplication.getAppContext().getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_WALK_CAL).equals(id) ? 2 : (RSPApplication.getAppContext().getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_PROJECTS).equals(id) ? 1 : (RSPApplication.getAppContext().getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_SUGGESTED_DATE_PROJECTS).equals(id) ? 3 : 0));
    }
}
