/*
 * Callback that delivers feed lists, with separate methods for the first load and later updates.
 */
package calendar.feed;

import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

import java.util.List;

public interface FeedListListener {
    void onFeedsLoaded(List<RSPPulseFeed> feedList);

    void onFeedsUpdated(List<RSPPulseFeed> feedList);
}
