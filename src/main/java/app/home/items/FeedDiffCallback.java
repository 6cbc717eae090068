/*
 * Compares two snapshots of feed lists for DiffUtil, so a RecyclerView adapter can apply only the
 * changed rows. Identity comes from RSPPulseFeed equality, and a content change comes from the
 * feed's own isChangedFrom check.
 */
package app.home.items;

import androidx.recyclerview.widget.DiffUtil;

import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

import java.util.List;

public class FeedDiffCallback extends DiffUtil.Callback {

    private List<RSPPulseFeed> oldFeeds;
    private List<RSPPulseFeed> newFeeds;

    public FeedDiffCallback(List<RSPPulseFeed> oldFeeds, List<RSPPulseFeed> newFeeds) {
        this.oldFeeds = oldFeeds;
        this.newFeeds = newFeeds;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so DiffUtil never asks for items from it.
        return oldFeeds != null ? oldFeeds.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newFeeds != null ? newFeeds.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldFeeds.get(oldItemPosition).equals(newFeeds.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // An out-of-range position or a failing comparison falls into the catch and reports the
        // contents as changed, so DiffUtil rebinds that row.
        try {
            RSPPulseFeed oldFeed = oldFeeds.get(oldItemPosition);
            RSPPulseFeed newFeed = newFeeds.get(newItemPosition);
            return !oldFeed.isChangedFrom(newFeed);
        } catch (Exception ex) {
            // Force UI update
            return false;
        }
    }
}
