package app.drawer;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.solberio.PulseFeedAdapter;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.testsupport.SignIn;

import java.util.ArrayList;
import java.util.List;

/** Reads the feed screens the way a user sees them (test helper). */
public final class FeedScreens {

    private FeedScreens() {
    }

    /** Waits until the shown feed list holds {@code count} rows and returns their feed keys. */
    public static List<String> feedKeys(Activity activity, int count) {
        return feedKeys(activity, R.id.pulse_feed_list_view, count);
    }

    /** The same for the list with the given id. */
    public static List<String> feedKeys(Activity activity, int listId, int count) {
        final List<String> keys = new ArrayList<>();
        SignIn.waitUntil(() -> {
            keys.clear();
            RecyclerView list = activity.findViewById(listId);
            if (list != null && list.getAdapter() instanceof PulseFeedAdapter) {
                // A copy: the list's loader may be changing the adapter's feeds meanwhile.
                for (RSPPulseFeed feed : new ArrayList<>(((PulseFeedAdapter) list.getAdapter()).getFeeds())) {
                    keys.add(feed.getFeedKey());
                }
            }
            return keys.size() == count;
        });
        return keys;
    }

    /** Taps the row of the shown feed list that holds the feed with this key. */
    public static void tapFeed(Activity activity, String feedKey) {
        row(activity, feedKey).performClick();
    }

    /** The row view of a feed in the shown list. */
    public static View row(Activity activity, String feedKey) {
        RecyclerView list = activity.findViewById(R.id.pulse_feed_list_view);
        PulseFeedAdapter adapter = (PulseFeedAdapter) list.getAdapter();
        int position = adapter.getFeeds().indexOf(feed(adapter, feedKey));
        list.scrollToPosition(position);
        SignIn.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RSPPulseFeed feed(PulseFeedAdapter adapter, String feedKey) {
        for (RSPPulseFeed feed : adapter.getFeeds()) {
            if (feed.getFeedKey().equals(feedKey)) {
                return feed;
            }
        }
        throw new AssertionError("no row for feed " + feedKey);
    }

}
