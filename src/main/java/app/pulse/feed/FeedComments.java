/*
 * Read-only holder that pairs a feed with its comment list and three flags: active, editable and
 * sticky. All values are set once in the constructor and read back through getters. There are no
 * setters, so any change needs a new instance.
 */
package app.pulse.feed;

import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;

import java.util.List;

public final class FeedComments {

    private boolean active, editable, sticky;
    private List<RSPComment> comments;
    private RSPPulseFeed feed;

    public FeedComments(boolean active, List<RSPComment> comments, int unread, boolean editable, boolean sticky, RSPPulseFeed feed) {
        this.active = active;
        // The list is kept as given, so later changes the caller makes to it show through
        // getComments.
        this.comments = comments;
        this.editable = editable;
        this.sticky = sticky;
        this.feed = feed;
    }

    public List<RSPComment> getComments() {
        return comments;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isSticky() {
        return sticky;
    }

    public RSPPulseFeed getFeed() {
        return feed;
    }

}
