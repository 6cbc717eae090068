/*
 * Pairs one feed with three booleans: flagged, visible and selected. All are fixed in the
 * constructor and read through getters. There are no setters, so a changed flag needs a new
 * instance.
 */
package app.pulse.feed;

import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

public class FeedFlags {

    private RSPPulseFeed feed;
    private boolean flagged, visible, selected;

    public FeedFlags(RSPPulseFeed feed, boolean flagged, boolean visible, boolean selected) {
        this.feed = feed;
        this.flagged = flagged;
        this.visible = visible;
        this.selected = selected;
    }

    public RSPPulseFeed getFeed() {
        return feed;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isFlagged() {
        return flagged;
    }

}
