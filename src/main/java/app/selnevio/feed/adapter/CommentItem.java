/*
 * Holds one row for a comment list: either a comment with its feed, or a section text with its
 * section index. Each constructor fills only its own pair and leaves the rest null or zero.
 */
package app.selnevio.feed.adapter;

import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;

public class CommentItem {
    public RSPComment comment;
    public RSPPulseFeed feed;

    public String text;

    public int index;


    public CommentItem(RSPPulseFeed feed, RSPComment comment, boolean showCheck) {
        this.comment = comment;
        this.feed = feed;
    }

    public CommentItem(String text, int sectionId) {
        this.text = text;
        this.index = sectionId;
    }
}
