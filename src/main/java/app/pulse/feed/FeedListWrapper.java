/*
 * Wraps a feed list and a loaded flag, both fixed at construction. getFeeds returns the list
 * instance that was passed in, uncopied.
 */
package app.pulse.feed;

import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

import java.util.List;

public class FeedListWrapper {

    private boolean loaded;
    private List<RSPPulseFeed> feeds;

    public FeedListWrapper(boolean loaded, List<RSPPulseFeed> feeds) {
        this.loaded = loaded;
        this.feeds = feeds;
    }

    public List<RSPPulseFeed> getFeeds() {
        return feeds;
    }

    public boolean isLoaded() {
        return loaded;
    }

}
