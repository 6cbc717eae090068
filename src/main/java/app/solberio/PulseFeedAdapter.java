/*
 * Binds a list of pulse feed records to swipeable rows, with a separate no-data layout for
 * placeholder records whose feed source is -1. Each bind sets the row's Glide-loaded image, a
 * title prefix parsed from JSON, the favourite toggle, and the priority, attachment, cluster,
 * survey and due-by indicators, then hands the row to a PulseFeedPanelHelper with the click
 * listener. updateFeeds merges incoming records into the shared list by replacing, removing or
 * inserting items, and routes each change notification to the main thread. The favourite listener
 * must be set before holders are created, because a holder only attaches its favourite click
 * handler if the listener exists at construction.
 */
package app.solberio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.home.items.PriorityIcons;
import app.home.items.PulseFeedPanelHelper;
import app.pulse.listeners.AttachmentActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.utils.GlideHeaderFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class PulseFeedAdapter extends RecyclerView.Adapter<PulseFeedAdapter.PulseFeedViewHolder> {

  private final Context context;
  /**
   * The caller's list, used directly as the adapter's data; replaceFeeds and updateFeeds change it
   * in place, and getFeeds returns it.
   */
  private final ArrayList<RSPPulseFeed> feeds;
  /**
   * 0 shows the tinted cluster icon; any other value shows the cluster details icon instead, and 1
   * also gives row 0 the header colour.
   */
  private final int viewMode;
  /**
   * When true, swiping and the favourite toggle are off, and state labels are applied to titles.
   */
  private final boolean readOnly;
  /**
   * Holds -1, the value of NO_POSITION, when no row is selected.
   */
  private int selectedPosition = RecyclerView.NO_POSITION;

  /**
   * When updateFeeds runs off the main thread, its notifications are posted through this
   * main-looper handler. They run on the main thread after the current call returns.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  public PulseFeedAdapter(Context context, ArrayList<RSPPulseFeed> feeds, int viewMode, boolean readOnly) {
    this.readOnly = readOnly;
    this.viewMode = viewMode;
    this.feeds = feeds;
    this.context = context;
  }

  /**
   * Joins the statuses of the "incoming" filter with commas and checks, ignoring case, whether the
   * status occurs in that string. Example: statuses Open and Closed give "Open,Closed", so
   * "closed" matches; an empty or null status never matches.
   */
  private boolean matchesFilterStatus(String status){
    String allowedStatus = SelneVioUtils.joinStrings(",", RSPPulseFilter.getFilter("incoming").filterStatus);
    return !TextUtils.isEmpty(status) && allowedStatus.toLowerCase().contains(status.toLowerCase());
  }

  /**
   * On the main thread the notify runs at once. Otherwise the position is captured now, but the
   * notify runs later on the main thread, after any further list changes made in the same call.
   */
  private void notifyItemChangedSafely(final int pos) {
    notifySafely(new Runnable() {
      @Override
      public void run() {
        notifyItemChanged(pos);
      }
    });
  }

  /**
   * Same routing as notifyItemChangedSafely, for an insertion at pos.
   */
  private void notifyItemInsertedSafely(final int pos) {
    notifySafely(new Runnable() {
      @Override
      public void run() {
        notifyItemInserted(pos);
      }
    });
  }

  /**
   * Same routing as notifyItemChangedSafely, for a removal at pos.
   */
  private void notifyItemRemovedSafely(final int pos) {
    notifySafely(new Runnable() {
      @Override
      public void run() {
        notifyItemRemoved(pos);
      }
    });
  }

  /**
   * Runs the notification directly when already on the main thread; from any other thread it is
   * posted to the main looper, since RecyclerView adapter notifications belong on the UI thread.
   */
  private void notifySafely(Runnable notify) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      notify.run();
    } else {
      handler.post(notify);
    }
  }

  /**
   * Redraws the previously selected row through clearSelection, then stores and redraws the new
   * one; it calls notifyItemChanged directly, without notifySafely.
   */
  public void setSelectedPosition(int selectedPosition) {
    clearSelection();
    this.selectedPosition = selectedPosition;
    notifyItemChanged(selectedPosition);
  }

  public void setFavoriteListener(AttachmentActionListener favoriteListener) {
    this.favoriteListener = favoriteListener;
  }

  AttachmentActionListener favoriteListener;
  private FeedItemListener clickListener;

  @Override
  public int getItemViewType(int position) {
    // A feed source of -1 (the placeholder row the calendar adds to an empty list) selects view
    // type 1, the no-data layout. Every other item uses view type 0, the swipeable feed row.
    if (feeds.get(position).getFeedSource() == -1) {
      return 1;
    }
    return 0;
  }

  /**
   * The listener is given to a new PulseFeedPanelHelper on each bind and is also used by row
   * clicks in the holder.
   */
  public void setClickListener(FeedItemListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public PulseFeedAdapter.PulseFeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // View type 0 gets the swipe row layout and anything else gets the no-data layout; holder
    // fields for views a layout lacks stay null.
    if (viewType == 0) {
      return new PulseFeedViewHolder(LayoutInflater.from(parent.getContext()).
          inflate(R.layout.list_item_pulse_feed_swiper, parent, false));
    } else {
      return new PulseFeedViewHolder(LayoutInflater.from(parent.getContext()).
          inflate(R.layout.no_data_item, parent, false));
    }
  }

  @Override
  public void onBindViewHolder(PulseFeedViewHolder holder, int position) {
    // Reads the position argument, not the holder's adapter position.
    int p = position;
    RSPPulseFeed pulseFeed = feeds.get(p);

    SwipeHorizontalMenuLayout swipeMenuLayout = holder.swipeLayout;

    if (swipeMenuLayout != null) {
      // Closes any swipe menu left open on a recycled holder before it shows another item.
      swipeMenuLayout.smoothCloseMenu();

      // Only a default: for non-read-only rows, the favourite branch below sets swiping again.
      if (readOnly) {
        swipeMenuLayout.setSwipeEnable(false);
      } else {
        swipeMenuLayout.setSwipeEnable(true);
      }
    }


    if (getItemViewType(p) == 0) {
      // set bkg color
      if (viewMode == 1 && p == 0) {
        //tv mode - first item
        holder.mainContent.setBackgroundColor(ContextCompat.getColor(context, com.valmeza.android.utils.R.color.tv_header_colour));
      } else {
        holder.mainContent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
      }

      String cluserId = pulseFeed.getClusterId();

      // Any earlier image request of this holder is cleared. The default image is set here when
      // there is no URL, and on load failure.
      Glide.with(context).clear(holder.imageTarget);
      holder.imageTarget = null;
      if (!TextUtils.isEmpty(pulseFeed.getImageUrl())) {
        //load profile icon
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>((int) context.getResources().getDimension(com.valmeza.android.utils.R.dimen.large_image), (int) context.getResources().getDimension(com.valmeza.android.utils.R.dimen.large_image)) {

          @Override
          public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            holder.pulseImage.setImageResource(R.drawable.default_project_type);
          }

          @Override
          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            holder.pulseImage.setImageBitmap(resource);
          }
        };
        // Kept on the holder so that the next bind of the same holder can cancel this request; the
        // target is sized to the large_image dimension in both width and height.
        holder.imageTarget = target;
        Glide.with(context).asBitmap().load(GlideHeaderFactory.buildGlideUrl(pulseFeed.getImageUrl(), false)).into(target);
      } else {
        holder.pulseImage.setImageResource(R.drawable.default_project_type);
      }

      //set title prefix if any
      if (!TextUtils.isEmpty(pulseFeed.getTitlePrefix())) {
        holder.titlePrefix.setVisibility(View.VISIBLE);

        String jsonStr = pulseFeed.getTitlePrefix();
        // A missing "text" key also throws JSONException, which is caught here. The prefix view
        // is then hidden.
        try {
          JSONObject json = new JSONObject(jsonStr);
          // Example: a prefix of {"text":"Urgent"} shows "Urgent".
          String prefix = json.get("text").toString();
          holder.titlePrefix.setText(prefix);
        } catch (JSONException e) {
          e.printStackTrace();
          holder.titlePrefix.setVisibility(View.GONE);
        }

      } else {
        holder.titlePrefix.setVisibility(View.GONE);
      }

      // in case of read only message, the favorite toggle is hidden.
      if (readOnly) {
        holder.favToggle.setVisibility(View.INVISIBLE);
      } else if (!SelneVioUtils.isListEmpty(feeds) && feeds.size() > 1 && "-1".equals(feeds.get(p).getClusterId()) || "-1".equals(feeds.get(p).getParentClusterId())) {
        holder.swipeLayout.setSwipeEnable(true);
        holder.favToggle.setEnabled(true);
        // The toggle is visible only for favourites; the mark button in the swipe menu is tinted
        // with the header colour for favourites and dark gray otherwise.
        if (feeds.get(p).isFavoriteFlag()) {

          holder.favToggle.setVisibility(View.VISIBLE);
          holder.favToggle.setImageResource(com.valmeza.android.utils.R.drawable.ic_favorite_checked);
          ImageViewCompat.setImageTintList(holder.markFavoriteButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.HEADER_COLOR)));

        } else {

          holder.favToggle.setVisibility(View.INVISIBLE);
          ImageViewCompat.setImageTintList(holder.markFavoriteButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.dark_gray)));
        }
      } else {
        // Rows outside the condition lose both the toggle and swiping, replacing the earlier
        // setSwipeEnable(true).
        holder.favToggle.setVisibility(View.INVISIBLE);
        holder.favToggle.setEnabled(false);
        holder.swipeLayout.setSwipeEnable(false);
      }

      // Typeface and colour are reset on every bind, before the feed's own label and style methods
      // receive the title view.
      holder.titleText.setTypeface(ResourcesCompat.getFont(holder.titleText.getContext(), R.font.open_sans_regular));
      holder.titleText.setText(pulseFeed.getDecodedFeedTitle());
      holder.titleText.setTextColor(Color.BLACK);

      if (readOnly) {
        // In read-only mode, state labels apply to every feed whose type is not "0", and also to
        // type "0" feeds with status "C".
        if (!"0".equals(pulseFeed.getFeedType()) || "C".equals(pulseFeed.getStatus())) {
          pulseFeed.applyStateLabels(holder.titleText);
        }
      }
      pulseFeed.applyTitleStyle(holder.titleText);

      holder.assignToText.setText(pulseFeed.getAssignedTo());
      holder.dateText.setText(pulseFeed.getDisplayDate());

      // A priority image path in the additional attributes takes precedence; otherwise the icon is
      // picked from the numeric priority alone, which both paths parse with parseIntOrNegativeOne.
      if (pulseFeed.getAdditionalAttributes() != null && pulseFeed.getAdditionalAttributes().getPriorityData() != null && !TextUtils.isEmpty(pulseFeed.getAdditionalAttributes().getPriorityData().getImgPath())) {
        PriorityIcons.getInstance().loadIconWithParams(holder.priorityIcon, SelneVioUtils.parseIntOrNegativeOne(pulseFeed.getPriority()), pulseFeed.getAdditionalAttributes().getPriorityData().getImgPath());
      } else {
        PriorityIcons.getInstance().loadPriorityIcon(holder.priorityIcon, SelneVioUtils.parseIntOrNegativeOne(pulseFeed.getPriority()));
      }

      // INVISIBLE rather than GONE keeps the icon's space in the row.
      if (pulseFeed.getAttachmentCount() > 0) {
        holder.attachmentIcon.setVisibility(View.VISIBLE);
      } else {
        holder.attachmentIcon.setVisibility(View.INVISIBLE);
      }

      // A new helper is built on each bind; it receives the current click listener and binds
      // further parts of the same row view.
      PulseFeedPanelHelper helper = new PulseFeedPanelHelper(context, pulseFeed, holder.itemView, false);
      helper.setFeedClickListener(clickListener);
      helper.bindView();

      // Null-checked, so layouts without a statusView are handled.
      if (holder.statusView != null) {
        //hide the status view for master status
        if ("MASTER".equalsIgnoreCase(pulseFeed.getUnitId())) {
          holder.statusView.setVisibility(View.GONE);
        } else {
          holder.statusView.setVisibility(View.VISIBLE);
        }
      }

      // Both cluster icons start hidden, and at most one is then shown, depending on viewMode.
      holder.clusterDetailsIcon.setVisibility(View.GONE);
      holder.clusterIcon.setVisibility(View.GONE);

      if (viewMode == 0) {
        holder.clusterDetailsIcon.setVisibility(View.GONE);
        // Shown only when the cluster id is non-empty and not "-1", the parent cluster id is "-1"
        // and the task count is above 0; the icon is tinted black with MULTIPLY.
        if (!TextUtils.isEmpty(cluserId) && !"-1".equals(cluserId) && "-1".equals(pulseFeed.getParentClusterId()) && pulseFeed.getTaskCount() > 0) {
          holder.clusterIcon.setVisibility(View.VISIBLE);
          int color = ContextCompat.getColor(context, R.color.black);
          holder.clusterIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        } else {
          holder.clusterIcon.setVisibility(View.GONE);
        }
      } else {
        holder.clusterIcon.setVisibility(View.GONE);

        // Same condition as in view mode 0, but here it reveals the details icon.
        if (!TextUtils.isEmpty(cluserId) && !"-1".equals(cluserId) && "-1".equals(pulseFeed.getParentClusterId()) && pulseFeed.getTaskCount() > 0) {
          holder.clusterDetailsIcon.setVisibility(View.VISIBLE);
        }
      }

      int pos = selectedPosition;
      // The whole row view is reset to white on each bind.
      holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

      //pulse with survey display icon
      if (pulseFeed.hasSurvey()) {
        holder.surveyIcon.setVisibility(View.VISIBLE);
      } else {
        holder.surveyIcon.setVisibility(View.GONE);
      }

      //show due by date
      if(GlobalData.getInstance().getBoolean("21") || !"F".equalsIgnoreCase(pulseFeed.getFeedType())){
        // Shown when the global flag "21" is set or the feed type is anything but "F" (ignoring
        // case); the text is the DUE_BY_DATE string followed directly by the event end date.
        holder.dueByText.setVisibility(View.VISIBLE);
        holder.dueByText.setText(context.getString(com.valmeza.android.utils.R.string.DUE_BY_DATE) + pulseFeed.getEventEndDate());
      } else {
        holder.dueByText.setVisibility(View.GONE);
      }

    } else {
      // A no-data row shows only the placeholder's decoded title as its message.
      holder.messageText.setText(pulseFeed.getDecodedFeedTitle());
    }
  }

  /**
   * Swaps the contents of the shared list in place and sends no change notification, so the
   * RecyclerView learns of the new contents only when the caller notifies it.
   */
  public void replaceFeeds(ArrayList<RSPPulseFeed> newFeeds) {
    if (feeds != null) {
      feeds.clear();
      feeds.addAll(newFeeds);
    }
  }

  /**
   * With isRefresh, each incoming feed is matched against the list by equals while holding a lock
   * on feeds. A changed match is replaced in place, or removed when its status fails the incoming
   * filter and is an allowed status code. An unmatched feed whose status is not an allowed code
   * goes to the top, unless the filter has a sort applied. Without isRefresh, unseen feeds are
   * appended at the end.
   */
  public void updateFeeds(boolean isRefresh, final Collection<? extends RSPPulseFeed> f, RSPPulseFilter filter) {

    if (isRefresh) {

      for (final RSPPulseFeed feed : f) {
        synchronized (feeds) {
          if (feeds.contains(feed)) {
            int pos = feeds.indexOf(feed);
            // Unchanged matches are left alone and produce no notification.
            if (feeds.get(pos).isChangedFrom(feed)) {
              // The item is removed first and re-added at the same index if kept, so a kept item
              // keeps its position and only a change is notified.
              feeds.remove(pos);

              //needs to remove this item from collections if it does not match to any status
              if (!matchesFilterStatus(feed.getStatus()) && SelneVioUtils.isAllowedStatusCode(feed.getStatus())) {
                notifyItemRemovedSafely(pos);
              } else {
                feeds.add(pos, feed);
                notifyItemChangedSafely(pos);
              }
            }
          } else if (!SelneVioUtils.isAllowedStatusCode(feed.getStatus())) {

            if (filter != null) {
              //skip new items while a sort is applied
              if (filter.isSortApplied) {
                continue;
              }
            }
            // Inserting at 0 shifts every existing item down by one, which the insert notification
            // for position 0 covers.
            feeds.add(0, feed);
            notifyItemInsertedSafely(0);
          }
        }
      }
    } else {
      for (RSPPulseFeed pulseFeed : f) {
        if (!feeds.contains(pulseFeed)) {
          feeds.add(pulseFeed);
          // Example: with 3 items, two new feeds land at positions 3 and 4, each notified as it is
          // added.
          int pos = feeds.size() - 1;
          notifyItemInsertedSafely(pos);
        }
      }
    }
  }

  /**
   * Resets the selection to -1 and redraws the previously selected row, if there was one.
   */
  public void clearSelection() {
    int pos = selectedPosition;
    selectedPosition = -1;
    if (pos != -1) {
      notifyItemChanged(pos);
    }
  }

  /**
   * Returns the live list, so changes made through it bypass the adapter's notifications.
   */
  public ArrayList<RSPPulseFeed> getFeeds() {
    return feeds;
  }

  @Override
  public int getItemCount() {
    return feeds.size();
  }

  class PulseFeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    SwipeHorizontalMenuLayout swipeLayout;
    ImageView pulseImage, priorityIcon, attachmentIcon, clusterIcon, clusterDetailsIcon, surveyIcon;
    RSPImageView favToggle, markFavoriteButton;
    TextView titlePrefix, titleText, assignToText, dateText, dueByText;
    RSPTextView messageText;
    View statusView, mainContent;
    /**
     * Target of this row's current image request, or null when the row shows the default image.
     */
    SimpleTarget<Bitmap> imageTarget;

    public PulseFeedViewHolder(View itemView) {
      super(itemView);

      swipeLayout = itemView.findViewById(R.id.sml);
      pulseImage = itemView.findViewById(R.id.pulse_image_iv);
      messageText = itemView.findViewById(R.id.tvMessage);
      priorityIcon = itemView.findViewById(R.id.priority_tv);
      titlePrefix = itemView.findViewById(R.id.pulse_title_prefix);
      titleText = itemView.findViewById(R.id.pulse_title_tv);
      assignToText = itemView.findViewById(R.id.pulse_assign_to_tv);
      dateText = itemView.findViewById(R.id.pulse_date_tv);
      attachmentIcon = itemView.findViewById(R.id.pulse_attachment_iv);
      clusterIcon = itemView.findViewById(R.id.pulse_cluster);
      clusterDetailsIcon = itemView.findViewById(R.id.pulse_cluster_details);
      favToggle = itemView.findViewById(R.id.imageFavToggle);
      markFavoriteButton = itemView.findViewById(R.id.btnMarkFavorite);
      surveyIcon = itemView.findViewById(R.id.pulse_has_survey);
      dueByText = itemView.findViewById(R.id.pulse_due_by);
      statusView = itemView.findViewById(R.id.statusView);
      mainContent = itemView.findViewById(R.id.main_content);


      //favorite button click listener
      if (favoriteListener != null && markFavoriteButton != null) {
        // The favourite listener is checked only here, so setting it later does not wire holders
        // that already exist.
        markFavoriteButton.setOnClickListener(this);
      }

      // Only rows whose layout has no tvMessage view get a row click handler; the no-data binding
      // writes to that view.
      if (messageText == null) {
        itemView.setOnClickListener(this);
      }
    }

    @Override
    public void onClick(View v) {
      try {
        swipeLayout.smoothCloseMenu();

        if (v.getId() == R.id.btnMarkFavorite) {
          if (favoriteListener != null) {
            favoriteListener.onAttachmentAction(getAdapterPosition(), feeds.get(getAdapterPosition()));
          }
        } else if (clickListener != null) {
          // A click on any other view goes to the feed click listener, guarded against an empty
          // list and a position past its end.
          if (SelneVioUtils.isListEmpty(feeds)) return;

          int size = feeds.size();
          if (size > getAdapterPosition()) {
            clickListener.onFeedClick(getAdapterPosition(), feeds.get(getAdapterPosition()));
          }
        }

      } catch (Exception e) {
        // Any exception thrown while handling the click, including one from an invalid adapter
        // position, is printed and the click is otherwise ignored.
        e.printStackTrace();
      }
    }


  }
}
