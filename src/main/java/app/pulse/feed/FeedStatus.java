/*
 * Wraps one feed with mutable view state: expanded, pinned and hidden flags plus an integer count.
 * The constructor sets only the feed, so the flags start false and the count starts at zero until
 * their setters run.
 */
package app.pulse.feed;

import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

public class FeedStatus {

    private RSPPulseFeed feed;
    private boolean expanded, pinned, hidden;
    /**
     * Starts at zero; setCount stores any int as given, negatives included.
     */
    private int count;

    public FeedStatus(RSPPulseFeed feed) {
        this.feed = feed;
    }


    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isHidden() {
        return hidden;
    }


    public RSPPulseFeed getFeed() {
        return feed;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
