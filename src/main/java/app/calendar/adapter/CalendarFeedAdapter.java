/*
 * Shows a list of feed entries in a RecyclerView, one row per element of the list given at
 * construction. Each row gets the decoded title, an image loaded through Glide with a default
 * drawable as fallback, and labels and title styling applied by the feed object itself. Rows whose
 * tab source is 1 also show the assigned role and a priority icon. Taps on a row go to the
 * listener set through setFeedClickListener, and addFeeds appends into the same list the adapter
 * reads from.
 */
package app.calendar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.home.items.PriorityIcons;
import app.solberio.FeedItemListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.network.deserializer.PulseFeedDeserializer;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.List;

public class CalendarFeedAdapter extends RecyclerView.Adapter<CalendarFeedAdapter.FeedViewHolder> {

    /**
     * Held by reference rather than copied, so addFeeds grows the caller's list too; when null,
     * getItemCount reports 0 and addFeeds does nothing.
     */
    private List<RSPPulseFeed> feeds;
    private Context context;

    /**
     * Optional: while it is null, row taps are ignored.
     */
    private FeedItemListener feedClickListener;

    public CalendarFeedAdapter(Context context, List<RSPPulseFeed> feeds) {
        this.feeds = feeds;
        this.context = context;
    }

    class FeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        TextView assignedToView;

        ImageView priorityIcon;
        ImageView priorityLabelView;

        LinearLayout priorityLayout;

        /**
         * Views are looked up once per holder, and the holder itself is registered as the click
         * handler for the whole row.
         */
        public FeedViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.feed_title);
            assignedToView = itemView.findViewById(R.id.assignedTo);
            priorityIcon = itemView.findViewById(R.id.priority_iv);
            ProgressBar pulseImagePrio = itemView.findViewById(R.id.pulse_image_prio);
            priorityLabelView = itemView.findViewById(R.id.priority_tv);
            priorityLayout = itemView.findViewById(R.id.priority_ll);
            LinearLayout titleLayout = itemView.findViewById(R.id.title_ll);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (feedClickListener != null) {
                // getAdapterPosition returns NO_POSITION while the row is being removed or an
                // update is still pending layout, so returning here keeps feeds.get from being
                // called with -1.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                feedClickListener.onFeedClick(position, feeds.get(position));
            }
        }
    }


    @Override
    public FeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.calender_feed_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FeedViewHolder holder, int position) {
        try {
            int pos = holder.getAdapterPosition();
            RSPPulseFeed rspPulseFeed = feeds.get(pos);
            holder.titleView.setText(rspPulseFeed.getDecodedFeedTitle());
            // Tab source 1 shows the role and the priority layout; any other value hides the whole
            // priority layout.
            if (rspPulseFeed.getFeedTabSource() == 1) {
                holder.assignedToView.setVisibility(View.VISIBLE);
                holder.priorityLayout.setVisibility(View.VISIBLE);
                holder.assignedToView.setText(rspPulseFeed.getProjectAssignedRole());
                PriorityIcons.getInstance().loadPriorityIcon(holder.priorityLabelView, SelneVioUtils.parseIntOrNegativeOne(rspPulseFeed.getPriority()));
            } else {
                holder.priorityLayout.setVisibility(View.GONE);
            }

            /* Set Icon */
            String image = PulseFeedDeserializer.buildImageUrl(rspPulseFeed, context);
            // TextUtils.isEmpty also covers null, so a missing URL falls back to the default
            // drawable, which Glide also shows as a placeholder until a real load finishes.
            if (!TextUtils.isEmpty(image)) {
                Glide.with(context).load(image).apply(new RequestOptions().placeholder(ContextCompat.getDrawable(context, R.drawable.default_project_type))).into(holder.priorityIcon);
            } else {
                holder.priorityIcon.setImageResource(R.drawable.default_project_type);
            }

            /* Apply Labels */
            if (rspPulseFeed.getFeedTabSource() != 0 || "C".equals(rspPulseFeed.getStatus())) {
                // Reached when the tab source is non-zero, or when it is 0 and the status is
                // exactly "C"; applyTitleStyle then runs for every row.
                rspPulseFeed.applyStateLabels(holder.titleView);
            }
            rspPulseFeed.applyTitleStyle(holder.titleView);
        } catch (Exception e) {
            // Any failure while binding is logged and swallowed, leaving the row with whatever was
            // set before it, which on a recycled holder can include the previous feed's content.
            RflxLoggerUtil.INSTANCE.logException("CalendarFeedAdapter", e);
        }
    }

    public void setFeedClickListener(FeedItemListener feedClickListener) {
        this.feedClickListener = feedClickListener;
    }

    /**
     * method used to adding new Feeds at bottom.
     *
     * @param pulseFeedList new {@link RSPPulseFeed}
     */
    public void addFeeds(List<RSPPulseFeed> pulseFeedList) {
        // When the adapter was built with a null list, the new feeds are dropped.
        if (feeds != null) {
            /* add Feeds */
            feeds.addAll(pulseFeedList);
            // Rebinds every row, not just the appended range.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return feeds != null ? feeds.size() : 0;
    }
}
