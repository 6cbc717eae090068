/*
 * Binds feed entries to one row layout that has two appearances, picked by getItemViewType from
 * whether the feed key parses. Type 1 rows show a messaging icon, with reply-all and add-message
 * controls shown or hidden by message state and the messaging filter dates. Type 2 rows load a
 * project image, a priority icon, a date and a project link. A row tap goes to the
 * FeedClickListener set through setClickListener, so it must be set before any row is tapped. The
 * add-message and project taps go through the holder's onClick, which needs the context to be an
 * Activity. A reply-all tap queues a background MessageRetrieveJob built in retrieveMessages.
 */
package selnevio.ui.adapters;

import app.home.items.PriorityIcons;

import calendar.feed.FeedNavigator;
import app.messaging.feed.MessagingFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.activities.AddMessageActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.jobqueue.jobs.MessageRetrieveJob;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Feed List Adapter that binds feed and holds feed View.
 */

public class PulseFeedAdapter extends RecyclerView.Adapter<PulseFeedAdapter.PulseFeedViewHolder> {
    private static final String TAG = "b";
    private final Context context;
    /**
     * Holds the list passed in by the caller, not a copy; setFeeds swaps the reference.
     */
    private List<RSPPulseFeed> feeds;
    private FeedClickListener clickListener;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    /**
     * Constructor for PulseFeedAdapter to initialize list of feeds.
     *
     * @param context Context of the current activity.
     * @param feeds   List of feed objects that have to be bound with feed views.
     */
    public PulseFeedAdapter(Context context, List<RSPPulseFeed> feeds) {

        this.context = context;
        this.feeds = new ArrayList<>();
        this.feeds = feeds;
    }

    /**
     * Both the old and the new row are rebound so each redraws its state; for example, moving from
     * 3 to 5 notifies rows 3 and 5, and passing -1 only refreshes the old row.
     */
    public void setSelectedPosition(int position) {
        // Updating old as well as new positions
        int oldPos = selectedPosition;
        selectedPosition = position;
        if (oldPos != -1) notifyItemChanged(oldPos);
        if (selectedPosition != -1) notifyItemChanged(selectedPosition);
    }

    @Override
    public void onBindViewHolder(final PulseFeedViewHolder pulseFeedViewHolder, int position1) {

        // The position is taken from the holder rather than the parameter, and is also used for
        // the view type and the tags below.
        final int position = pulseFeedViewHolder.getAdapterPosition();
        final RSPPulseFeed feed = feeds.get(position);
        final int itemViewType = getItemViewType(position);
        pulseFeedViewHolder.bindItemClickListener(feed);
        pulseFeedViewHolder.commentNameView.setText(feed.getDecodedFeedTitle());
        pulseFeedViewHolder.commentNameView.setTextColor(Color.BLACK);

        // Reset to hidden first because holders are recycled; only feeds that report a new message
        // show the indicator.
        pulseFeedViewHolder.readStatusLayout.setVisibility(View.INVISIBLE);
        if (feed.hasNewMessage()){
            pulseFeedViewHolder.readStatusLayout.setVisibility(View.VISIBLE);
        }

        // The drawable is built with a 1px positive-action stroke and 5px corners but is not
        // attached to any view in this method.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(1, RSPStyle.INSTANCE.getColor(RSPColor.POSITIVE_ACTION_COLOR));
        gradientDrawable.setCornerRadius(5.0f);

        switch (itemViewType){
            // Type 1: the feed key did not parse, so the row is drawn as a messaging row with a
            // gray-tinted icon and no details section.
            case 1:
                pulseFeedViewHolder.feedImageView.setImageResource(R.drawable.tab_messaging);
                pulseFeedViewHolder.feedImageView.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.gray), PorterDuff.Mode.MULTIPLY));
                pulseFeedViewHolder.detailsLayout.setVisibility(View.GONE);
                if(!feed.hasMessage()) {
                    pulseFeedViewHolder.replyAllLayout.setVisibility(View.GONE);
                } else {
                    pulseFeedViewHolder.replyAllLayout.setVisibility(View.VISIBLE);
                }
                try {
                    // Adding a message is offered only when the messaging filter's dates contain
                    // today. Today is formatted as a yyyyMMdd string to match that list.
                    String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                    if (!RSPPulseFilter.getFilter("messaging").filterDates.contains(today)) {
                        pulseFeedViewHolder.addMessageLayout.setVisibility(View.GONE);
                    } else {
                        pulseFeedViewHolder.addMessageLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    pulseFeedViewHolder.addMessageLayout.setVisibility(View.GONE);
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }
                break;
            // Type 2: a feed with a parsed key, drawn with its own image, priority and date.
            case 2:
                if (!TextUtils.isEmpty(feed.getImageUrl())) {
                    Glide.with(context)
                            .load(feed.getImageUrl())
                            .apply(new RequestOptions()
                                    .error(R.drawable.default_project_type))
                            .into(pulseFeedViewHolder.feedImageView);
                } else {
                    // The clear cancels any Glide load still pending for this recycled view, so it
                    // cannot later overwrite the default image.
                    Glide.with(context).clear(pulseFeedViewHolder.feedImageView);
                    pulseFeedViewHolder.feedImageView.setImageResource(R.drawable.default_project_type);
                }


                // A priority image path in the feed's extra attributes takes precedence; otherwise
                // the stock icon for the parsed priority number is used.
                if (feed.getAdditionalAttributes() != null && feed.getAdditionalAttributes().getPriorityData() != null &&
                        !TextUtils.isEmpty(feed.getAdditionalAttributes().getPriorityData().getImgPath())) {
                    PriorityIcons.getInstance().loadIconWithParams(pulseFeedViewHolder.priorityView, SelneVioUtils.parseIntOrNegativeOne(feed.getPriority()),
                            feed.getAdditionalAttributes().getPriorityData().getImgPath());
                } else {
                    PriorityIcons.getInstance().loadPriorityIcon(pulseFeedViewHolder.priorityView, SelneVioUtils.parseIntOrNegativeOne(feed.getPriority()));
                }
                pulseFeedViewHolder.priorityView.setVisibility(View.VISIBLE);
                try {
                    pulseFeedViewHolder.dateView.setText(feed.getDisplayDate());
                    pulseFeedViewHolder.dateView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }
                // A cluster id of "-1" hides the project link. Otherwise the link is shown
                // and tagged with the row position.
                if (!"-1".equals(feed.getClusterId())) {
                    pulseFeedViewHolder.projectLayout.setVisibility(View.VISIBLE);
                    pulseFeedViewHolder.projectLayout.setTag(position);
                } else {
                    pulseFeedViewHolder.projectLayout.setVisibility(View.GONE);
                }
                // Reply-all and add-message are offered together only while the feed reports an
                // open status.
                if(feed.hasOpenStatus()) {
                    pulseFeedViewHolder.replyAllLayout.setVisibility(View.VISIBLE);
                    pulseFeedViewHolder.addMessageLayout.setVisibility(View.VISIBLE);
                } else {
                    pulseFeedViewHolder.replyAllLayout.setVisibility(View.GONE);
                    pulseFeedViewHolder.addMessageLayout.setVisibility(View.GONE);
                }
                break;
        }
        // Set for both row types, after the switch, so the tag always matches the current
        // position.
        pulseFeedViewHolder.addMessageLayout.setTag(position);

        if (selectedPosition == pulseFeedViewHolder.getAdapterPosition()) {
            pulseFeedViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            pulseFeedViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // Captures the feed bound here, so the tap retrieves messages for that feed even if the
        // row has since moved.
        pulseFeedViewHolder.replyAllLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                retrieveMessages(feed);
            }
        });

        // Runs after the black text color is set, so any color this styling applies wins.
        feed.applyTitleStyle(pulseFeedViewHolder.commentNameView);
    }

    public void setClickListener(FeedClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * No notify call is made here, so the caller must trigger one for the list to redraw.
     */
    public void setFeeds(List<RSPPulseFeed> feeds) {
        this.feeds = feeds;
    }



    @Override
    public int getItemCount() {
        return feeds.size();
    }

    /**
     * A feed key that parses to -1 gives type 1 and any other value gives type 2; onBindViewHolder
     * calls this again to choose its branch.
     */
    @Override
    public int getItemViewType(int position) {
        int feedId = SelneVioUtils.parseIntOrNegativeOne(feeds.get(position).getFeedKey());
        if (feedId == -1) {
            return 1;
        }
        return 2;
    }

    @NonNull
    @Override
    public PulseFeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nav_messaging_item_layout, parent, false);

        return new PulseFeedViewHolder(view);
    }

    /**
     * ViewHolder for feed with all data view.
     */
    public class PulseFeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView commentNameView, dateView;
        ImageView priorityView, feedImageView;
        LinearLayout addMessageLayout, projectLayout, replyAllLayout, detailsLayout;
        private final View rootView;
        FrameLayout readStatusLayout;

        /**
         * The holder itself handles the add-message and project taps; the row tap is wired per
         * bind in bindItemClickListener.
         */
        PulseFeedViewHolder(View itemView) {
            super(itemView);
            ContextCompat.getDrawable(itemView.getContext(), R.drawable.priority_icon);
            this.rootView = itemView;
            commentNameView = itemView.findViewById(R.id.pulse_msg_commetname_tv);
            LinearLayout contextAroundLayout = itemView.findViewById(R.id.nav_msg_detail_ll);
            dateView = itemView.findViewById(R.id.pulse_msg_date_tv);
            priorityView = itemView.findViewById(R.id.pulse_msg_priority_tv);
            feedImageView = itemView.findViewById(R.id.pulse_msg_image_iv);
            addMessageLayout = itemView.findViewById(R.id.pulse_msg_add_message);
            projectLayout = itemView.findViewById(R.id.msgProject);
            replyAllLayout = itemView.findViewById(R.id.reply_all);
            detailsLayout = itemView.findViewById(R.id.msg_details);
            readStatusLayout = itemView.findViewById(R.id.msg_read_status_layout);
            addMessageLayout.setOnClickListener(this);
            projectLayout.setOnClickListener(this);
        }

        /**
         * The feed is fixed at bind time, but the position sent to the listener is read at tap
         * time, so it can be NO_POSITION if the row is going away.
         */
        public void bindItemClickListener(RSPPulseFeed feed) {
            final RSPPulseFeed finalFeed = feed;
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onFeedClicked(finalFeed, PulseFeedViewHolder.this.getAdapterPosition());
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Unlike the row listener, these taps are dropped when the holder has no adapter
            // position, and the feed is looked up fresh from the list.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            RSPPulseFeed feed = feeds.get(getAdapterPosition());
            if (v.getId() == R.id.pulse_msg_add_message) {
                // The feed is passed as an extra under a key from a string resource, and the
                // result returns to the activity's onActivityResult with request code 222.
                Intent addMsgIntent = new Intent(context, AddMessageActivity.class);
                addMsgIntent.putExtra(context.getString(com.valmeza.android.utils.R.string.mwconfig_feed_details), feed);
                ((Activity) context).startActivityForResult(addMsgIntent, 222);

            } else if (v.getId() == R.id.msgProject) {
                FeedNavigator navigator = new FeedNavigator(context);
                navigator.openFeedByMode(feed, 0, true);
            }
        }
    }

    public interface FeedClickListener {
        void onFeedClicked(RSPPulseFeed feed, int position);
    }

    /**
     * Each value here is read when reply-all is tapped, not when the row was bound, so current
     * filter and session state are used.
     */
    private void retrieveMessages(RSPPulseFeed feed) {
        try{
            HashMap<String, String> params = new HashMap<>(0);
            params.put("feedKey", String.valueOf(feed.getFeedKey()));
            params.put("clusterId", feed.getClusterId());
            params.put("status", MessagingFragment.statusFilter);
            params.put("unitCategory", RSPSession.getInstance().getUnitCategory());
            params.put("selectedDates", RSPPulseFilter.getFilter("messaging").getSelectedDates());
            // Added last, so any filter parameter with the same name as an entry above replaces
            // that entry.
            params.putAll( RSPPulseFilter.getFilter("messaging").getMessagingFilterParam() );
            RSPApplication.getJobManager().addJobInBackground(new MessageRetrieveJob(params, "messaging",
                    feed.getClusterId(), false, true, feed));
        } catch(Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }
}
