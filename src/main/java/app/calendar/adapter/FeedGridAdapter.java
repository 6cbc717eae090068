/*
 * Binds a day's feeds into grid cells that show a styled title and a priority icon, capped at the
 * cal_grid_feed_count resource. The title line count shrinks as more feeds share the cell. A tap
 * opens the feed directly when it is the only one; when there are several, a tap on a tablet hands
 * off to OnMoreFeedsListener instead.
 */
package app.calendar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import calendar.feed.FeedNavigator;
import app.home.items.PriorityIcons;

import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.List;

public class FeedGridAdapter extends RecyclerView.Adapter<FeedGridAdapter.FeedViewHolder> {
    private Context context;
    private OnMoreFeedsListener listener;
    private List<RSPPulseFeed> feeds;

    public FeedGridAdapter(Context context, List<RSPPulseFeed> feeds, OnMoreFeedsListener listener) {
        this.context = context;
        this.feeds = feeds;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        int index = holder.getAdapterPosition();
        RSPPulseFeed feed = feeds.get(index);
        feed.applyTitleStyle(holder.titleView);

        if (feed.getFeedTabSource() != 0 || "C".equals(feed.getStatus())) {
            feed.applyStateLabels(holder.titleView);
        }

        // Splits a budget of cap + 1 lines among the shown items by integer division. With a cap
        // of 3 the budget is 4, so one feed gets 4 lines, two get 2 each and three get 1. A bind
        // only happens when getItemCount is at least 1, so the division never divides by zero.
        int maxFeeds = context.getResources().getInteger(R.integer.cal_grid_feed_count) + 1;
        holder.titleView.setLines(maxFeeds / getItemCount());
        holder.titleView.setText(feed.getDecodedFeedTitle());

        // A feed-supplied icon path wins; otherwise the icon is picked from the number
        // parseIntOrNegativeOne returns for the priority.
        if (feed.getAdditionalAttributes() != null && feed.getAdditionalAttributes().getPriorityData() != null && !TextUtils.isEmpty(feed.getAdditionalAttributes().getPriorityData().getImgPath())) {
            PriorityIcons.getInstance().loadIconWithParams(holder.priorityImage, SelneVioUtils.parseIntOrNegativeOne(feed.getPriority()), feed.getAdditionalAttributes().getPriorityData().getImgPath());
        } else {
            PriorityIcons.getInstance().loadPriorityIcon(holder.priorityImage, SelneVioUtils.parseIntOrNegativeOne(feed.getPriority()));
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (feeds != null) {
            // Null feeds give 0 items; otherwise the count is the list size, capped at
            // cal_grid_feed_count.
            count = feeds.size() > context.getResources().getInteger(R.integer.cal_grid_feed_count) ? context.getResources().getInteger(R.integer.cal_grid_feed_count) : feeds.size();
        }
        return count;
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeedViewHolder(LayoutInflater.from(context).inflate(com.valmeza.android.mywork1610.R.layout.item_grid_list_item, parent, false));
    }

    public interface OnMoreFeedsListener {
        void onMoreFeedsClicked();
    }

    class FeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final RSPTextView titleView;
        final ImageView priorityImage;

        public FeedViewHolder(View itemView) {
            super(itemView);
            priorityImage = itemView.findViewById(com.valmeza.android.mywork1610.R.id.ivPriority);
            titleView = itemView.findViewById(com.valmeza.android.mywork1610.R.id.textFeedTitle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignores taps on a holder that no longer has an adapter position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // A single feed opens directly. Several feeds go to the listener, but only on tablets;
            // on other devices the tap does nothing.
            if (feeds.size() == 1) {
                new FeedNavigator(context).openFeed(feeds.get(getAdapterPosition()));
            } else if (feeds.size() > 1 && AndroidUtils.isTab(context)) {
                listener.onMoreFeedsClicked();
            }
        }
    }
}
