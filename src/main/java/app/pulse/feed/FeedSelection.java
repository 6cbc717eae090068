/*
 * Wraps one feed with a selected flag. The flag starts false because the constructor leaves it
 * unset, and setSelected changes it.
 */
package app.pulse.feed;

import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

public class FeedSelection {

    private RSPPulseFeed feed;
    private boolean selected;

    public FeedSelection(RSPPulseFeed feed) {
        this.feed = feed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public RSPPulseFeed getFeed() {
        return feed;
    }

}
