/*
 * Shows loaded feeds in a table with fixed headers, or an empty-state layout when there are none.
 * onCreateView must run first, because it finds the empty view and the table that onFeedsLoaded
 * toggles and populateTable fills. Both onFeedsLoaded and onFeedsUpdated lead to the same rebuild.
 * That rebuild pairs the feeds with header and grid lists held in static fields of
 * BaseCalendarFragment, so changes made here are seen by any other code that reads them. A tap on
 * a feed in the table comes back to onFeedClicked, which passes the feed to a FeedNavigator.
 */
package app.calendar;

import app.calendar.adapter.CalendarTableAdapter;
import calendar.feed.FeedListListener;
import calendar.feed.FeedNavigator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.tablefixheaders.TableFixHeaders;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the Gantt Chart Fragment.
 */
public class GanttChartFragment extends PagerFragment implements FeedListListener, CalendarTableAdapter.OnFeedClickListener {

    private static final String TAG = "GanttChartFragment";

    private RelativeLayout emptyView;

    private TableFixHeaders calendarTable;

    /**
     * Rebuilds the table from the static header and grid lists shared through
     * BaseCalendarFragment. If SelneVioUtils.isListEmpty reports either list as empty, the
     * parent CalendarFragment is first asked to refill the filter dates. Any exception is logged,
     * and the table keeps its previous adapter.
     */
    private void populateTable(List<RSPPulseFeed> rspFeeds) {
        try {
            if (SelneVioUtils.isListEmpty(BaseCalendarFragment.headerDayList) ||
                    SelneVioUtils.isListEmpty(BaseCalendarFragment.gridList)) {
                if (getParentFragment() != null && getParentFragment() instanceof CalendarFragment) {
                    CalendarFragment calendarFragment = (CalendarFragment) getParentFragment();
                    calendarFragment.fillFilterDates(new ArrayList<>(0), new StringBuilder(0));
                }
            }
            // The title column is added only once. The check on the first header stops repeated
            // loads from stacking extra title entries, and gridList gets an empty entry at index 0
            // at the same moment so the two lists stay aligned by index. For example, headers
            // [Mon, Tue] become [TITLE, Mon, Tue] and grid [a, b] becomes ["", a, b]; a second
            // call leaves both unchanged.
            if (!BaseCalendarFragment.headerDayList.get(0).equalsIgnoreCase(getString(R.string.TITLE))) {
                BaseCalendarFragment.headerDayList.add(0, getString(R.string.TITLE));
                BaseCalendarFragment.gridList.add(0, "");
            }
            CalendarTableAdapter calendarTableAdapter = new CalendarTableAdapter(context, BaseCalendarFragment.headerDayList, rspFeeds, BaseCalendarFragment.gridList);
            // Registering this fragment as the listener sends feed taps from the table back to
            // onFeedClicked.
            calendarTableAdapter.setOnFeedClickListener(this);
            calendarTable.setAdapter(calendarTableAdapter);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Title and icon are set on the fragment itself, and the arguments Bundle attached here
     * carries nothing.
     */
    public static GanttChartFragment newInstance(String title, int iconResource) {
        GanttChartFragment fragment = new GanttChartFragment();
        Bundle args = new Bundle();
        fragment.setTitle(title);
        fragment.setIcon(iconResource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFeedClicked(RSPPulseFeed feed) {
        RflxLoggerUtil.INSTANCE.d(TAG, "Feed Clicked Gantt Chart");
        FeedNavigator feedNavigator = new FeedNavigator(context);
        feedNavigator.openFeed(feed);
    }

    @Override
    public void onFeedsLoaded(List<RSPPulseFeed> rspFeeds) {
        // A non-empty list shows the table and rebuilds its adapter. An empty list only swaps in
        // the empty view and leaves the old adapter in place.
        if (!SelneVioUtils.isListEmpty(rspFeeds)) {
            emptyView.setVisibility(View.GONE);
            calendarTable.setVisibility(View.VISIBLE);
            populateTable(rspFeeds);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            calendarTable.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFeedsUpdated(List<RSPPulseFeed> rspFeeds) {
        // An update is handled exactly like a fresh load, so the table is rebuilt from the new
        // list.
        onFeedsLoaded(rspFeeds);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching it to the container, as onCreateView expects,
        // and it is returned instead of the superclass result.
        View view = inflater.inflate(com.valmeza.android.mywork1610.R.layout.fragment_nav_calender, container, false);
        emptyView = view.findViewById(com.valmeza.android.mywork1610.R.id.emptyTextViewLayout);
        calendarTable = view.findViewById(com.valmeza.android.mywork1610.R.id.calender);
        return view;
    }
}
