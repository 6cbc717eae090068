/*
 * Picks and installs a RecyclerView adapter for the feed list given at construction. showFeeds
 * copies that list, then uses a PulseFeedAdapter when the copy is empty, its first item is null or
 * its first item's tab source is 0; otherwise it uses a CalendarFeedAdapter. An empty list is
 * shown as one placeholder row carrying the no-data message. Any exception is logged and
 * swallowed, leaving the view as it was before the failing step.
 */
package calendar.feed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.calendar.adapter.CalendarFeedAdapter;
import app.solberio.FeedItemListener;
import app.solberio.PulseFeedAdapter;

import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.ArrayList;
import java.util.List;

public class CalendarFeedAdapterHelper {
    private Context context;
    private List<RSPPulseFeed> feeds;

    public CalendarFeedAdapterHelper(Context context, List<RSPPulseFeed> feeds) {
        this.context = context;
        this.feeds = feeds;
    }

    public void showFeeds(RecyclerView rvFeeds, FeedItemListener clickListener) {
        try {
            // Working on a copy keeps the placeholder added below out of the stored list.
            ArrayList<RSPPulseFeed> feeds = new ArrayList<>();
            if (!SelneVioUtils.isListEmpty(this.feeds)) {
                feeds.addAll(this.feeds);
            }
            // Only the first element decides the adapter: a list of [null, feed] takes the pulse
            // path.
            if (SelneVioUtils.isListEmpty(feeds) || feeds.get(0) == null || feeds.get(0).getFeedTabSource() == 0) {
                boolean isEmpty = false;
                if (SelneVioUtils.isListEmpty(feeds)) {
                    RSPPulseFeed emptyFeed = new RSPPulseFeed();
                    emptyFeed.setFeedSource(-1);
                    emptyFeed.setFeedTitle(context.getString(R.string.NO_DATA_MSG));
                    feeds.add(emptyFeed);
                    isEmpty = true;
                }
                PulseFeedAdapter pulseFeedAdapter = new PulseFeedAdapter(context, feeds, 0, true);
                // The placeholder row gets no click listener; only real feeds are wired to clicks.
                if (!isEmpty) {
                    pulseFeedAdapter.setClickListener(clickListener);
                }
                // swapAdapter with true removes and recycles the old adapter's views.
                rvFeeds.swapAdapter(pulseFeedAdapter, true);
                return;
            }
            CalendarFeedAdapter calendarFeedAdapter = new CalendarFeedAdapter(context, feeds);
            calendarFeedAdapter.setFeedClickListener(clickListener);
            rvFeeds.setAdapter(calendarFeedAdapter);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("CalendarFeedAdapterHelp", e);
        }
    }
}
