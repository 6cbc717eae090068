/*
 * Binds a RecyclerView grid of calendar days, one cell per DateFlag item, and loads each flagged
 * day's content into its cell. Each bind formats the day number and colours the cell for the
 * selected day, today and unflagged days. For flagged days it then starts an asynchronous load: a
 * FeedFetchTask for feeds, or a ProjectLoader handed the holder when feedSource is 4. Fetch
 * results return to the view holder, which shows an indicator on phones or a nested list on
 * tablets. Taps move the selection, which is kept both in selectedPosition and in the static
 * BaseCalendarFragment.selectedDate, and after a short delay report the date through the empty
 * selectDate hook.
 */
package app.calendar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.BaseCalendarFragment;
import app.feed.store.FeedFetchTask;
import app.leadership.fiscal.ProjectLoader;
import calendar.feed.FeedNavigator;

import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.activities.CalendarListActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.PDALeadShipProject;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.project.leadership.models.DateFlag;
import com.valmeza.android.selnevio.project.leadership.models.LegendData;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CalendarGridAdapter extends RecyclerView.Adapter<CalendarGridAdapter.CalendarDayViewHolder> {

  /**
   * Tag passed to the exception logger.
   */
  private static final String TAG = "a";
  /**
   * Adapter position of the selected cell, or -1 after a tap clears the selection. It starts at 0,
   * and on phones onBindViewHolder overwrites it whenever a flagged day matches
   * BaseCalendarFragment.selectedDate.
   */
  private int selectedPosition = 0;
  /**
   * Fixed at construction. isPhone is always its negation.
   */
  private boolean isTablet = false;
  /**
   * Sent as text in each FeedFetchTask request and in the list screen's feedTabSource extra. The
   * value 4 switches loading to projects and disables feed navigation on tap.
   */
  private int feedSource = 0;
  private SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
  private boolean isPhone;
  private Context context;
  @Nullable
  private volatile HashMap<String, LegendData> legendDataMap = null;
  /**
   * Kept by reference, not copied, so the caller's later changes show on the next bind.
   * getItemCount and every position lookup read it.
   */
  private ArrayList<DateFlag> items;

  public CalendarGridAdapter(Context context, ArrayList<DateFlag> items, int feedSource) {
      this.context = context;
      this.feedSource = feedSource;
      this.items = items;
      // The device type comes from the application context. The context passed in is used to start
      // activities and read resources.
      isTablet = AndroidUtils.isTab(RSPApplication.getAppContext());
      isPhone = !isTablet;
  }

  /**
   * Hook for a tapped flagged day (null when the selection is cleared); both grids override it.
   */
  public void selectDate(Date date) {
  }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CalendarDayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cal_grid_layout, parent, false);
        CalendarDayViewHolder holder = new CalendarDayViewHolder(itemView);
        // On tablets the cell is made at least square: when the inflated width exceeds the height,
        // the height is raised to match, so 120 by 80 becomes 120 by 120.
        if (isTablet) {
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp.width > lp.height) {
                lp.height = lp.width;
            }
            itemView.setLayoutParams(lp);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(CalendarDayViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();
        final DateFlag dateFlag = items.get(pos);
        // A new token is created for each bind. The fetch callback compares it by identity, so
        // after a rebind the earlier callback's check fails.
        final Object fetchToken = new Object();
        holder.fetchToken = fetchToken;
        // Hidden at the start of every bind so a recycled holder does not keep the previous day's
        // indicator while the new fetch runs.
        if (holder.feedsAvailableView != null) {
            holder.feedsAvailableView.setVisibility(View.INVISIBLE);
        }

        try {
            // Parsing the two-digit "dd" text and printing it again drops the leading zero, so
            // "05" becomes "5". If parsing throws, the padded text is shown and the exception is
            // logged.
            holder.dayText.setText(String.valueOf(Integer.valueOf(dayFormat.format(dateFlag.getDate()))));
        } catch (Exception e) {
            holder.dayText.setText(dayFormat.format(dateFlag.getDate()));
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }

        // The background is reset on every bind because the holder may last have been drawn as the
        // selected day. Tablets use no background.
        if (!isTablet) {
            holder.dayText.setBackgroundResource(R.drawable.normal_date_background);
        } else {
            holder.dayText.setBackground(null);
        }

        // The colour is reset before the cases below, which override it only for selected, today's
        // and unflagged days.
        holder.dayText.setTextColor(Color.BLACK);
        if (dateFlag.isFlag()) {
            // Only phones highlight the selected day. The matching cell gets white text on the
            // selected-date drawable, and its position is recorded so the next tap can move or
            // clear it.
            if (!isTablet && SelneVioUtils.isSameDay(BaseCalendarFragment.selectedDate, dateFlag.getDate())) {
                selectedPosition = pos;
                holder.dayText.setBackgroundResource(R.drawable.current_date_background);
                holder.dayText.setTextColor(Color.WHITE);
            } else if ((!SelneVioUtils.isSameDay(BaseCalendarFragment.selectedDate, dateFlag.getDate())
                    && SelneVioUtils.isSameDay(new Date(), dateFlag.getDate()))
                    || SelneVioUtils.isSameDay(new Date(), dateFlag.getDate())) {
                holder.dayText.setTextColor(Color.RED);
            }

            if (feedSource != 4) {
                // The request list holds the day as yyyyMMdd, formatted in Locale.US so the digits
                // stay ASCII, followed by feedSource as text.
                ArrayList<String> dateSourceList = new ArrayList<>();
                dateSourceList.add(
                        new SimpleDateFormat("yyyyMMdd", Locale.US).format(dateFlag.getDate()));
                dateSourceList.add(String.valueOf(feedSource));
                holder.hideFeedsIndicator(isPhone);
                // Every bind of a flagged day starts a new fetch. Only the latest fetch's results
                // come back to this holder through onFetchComplete.
                final CalendarDayViewHolder boundHolder = holder;
                new FeedFetchTask(dateSourceList, new FeedFetchTask.OnFetchCompleteListener() {
                    @Override
                    public void onFetchComplete(boolean fromCache, List<RSPPulseFeed> feeds) {
                        // A holder rebound since this fetch started carries a newer token object,
                        // so these results are dropped.
                        if (boundHolder.fetchToken == fetchToken) {
                            boundHolder.onFetchComplete(fromCache, feeds);
                        }
                    }
                }, isPhone, 0, 1).execute2();
            } else {
                ProjectLoader loader = new ProjectLoader();
                loader.setHolder(holder);
                // The loader receives the holder and the day's time in epoch milliseconds.
                loader.loadProjects(dateFlag.getDate().getTime());
            }
        } else {
            // Unflagged days are drawn gray and start no load.
            holder.dayText.setTextColor(
                    ContextCompat.getColor(holder.dayText.getContext(), R.color.gray));
        }
    }

    /**
     * Holds one day cell's views and its latest feeds, and acts as both the fetch listener and the
     * click listener for that cell. Views the inflated layout lacks are null, which is why most
     * uses check them first.
     */
    public class CalendarDayViewHolder extends RecyclerView.ViewHolder implements FeedFetchTask.OnFetchCompleteListener
            , View.OnClickListener {
        TextView dayText;
        TextView moreFeedsText;
        RecyclerView feedList;
        View feedsAvailableView;
        /**
         * The feeds of this cell's day, from its last fetch completion.
         */
        List<RSPPulseFeed> feeds = new ArrayList<>(0);
        /**
         * Identifies the bind whose fetch may deliver results to this holder.
         */
        public Object fetchToken;

        public CalendarDayViewHolder(View itemView) {
            super(itemView);
            dayText = (TextView) itemView.findViewById(R.id.day_text);
            moreFeedsText = (TextView) itemView.findViewById(R.id.moreFeeds);
            feedList = (RecyclerView) itemView.findViewById(R.id.feedList);
            if (feedList != null) {
                feedList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            }
            feedsAvailableView = itemView.findViewById(R.id.viewFeedsAvailable);
            // Click listeners start cleared. bindFeeds and onFetchComplete attach them only once
            // data arrives, so a fresh cell ignores taps until then.
            if (moreFeedsText != null) {
                moreFeedsText.setOnClickListener(null);
            }
            if (itemView != null) {
                itemView.setOnClickListener(null);
            }
        }

        /**
         * Shows a day's projects in the nested list through LeadershipGridAdapter, or hides the
         * list when isListEmpty reports none. With more than 5 projects, the more link shows the
         * overflow count, so 8 projects give "3", the MORE string and ">".
         */
        public void bindFeeds(final ArrayList<PDALeadShipProject> projects) {
            if (feedList == null) return;
            if (!SelneVioUtils.isListEmpty(projects)) {
                if (moreFeedsText != null) {
                    feedList.setVisibility(View.VISIBLE);
                    moreFeedsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time. NO_POSITION means the holder is
                            // no longer bound to an item, so the tap is ignored.
                            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                            openCalendar(projects, items.get(getAdapterPosition()).getDate());
                        }
                    });
                }
                itemView.setOnClickListener(this);
                feedList.setAdapter(
                        new LeadershipGridAdapter(itemView.getContext(), projects, legendDataMap));
                if (projects.size() > 5) {
                    moreFeedsText.setVisibility(View.VISIBLE);
                    moreFeedsText.setText(
                            String.format("%d %s %s", projects.size() - 5, itemView.getContext()
                                            .getString(R.string.MORE),
                                    ">"));
                } else if (moreFeedsText != null) {
                    moreFeedsText.setVisibility(View.GONE);
                }
            } else {
                feedList.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Starts CalendarListActivity with the projects as JSON, the legend map as JSON when
         * present, a yyyy-MM-dd title from the given date, and a DisplayDate from the holder's
         * current item. Any exception is logged, not thrown, including a failed cast when the list
         * is not an ArrayList.
         */
        private void openCalendar(List<PDALeadShipProject> projects, Date date) {
            try {
                Intent intent = new Intent(context, CalendarListActivity.class);
                ArrayList<PDALeadShipProject> projectsList = (ArrayList<PDALeadShipProject>) projects;
                intent.putExtra("lscDataArrayList", SelneVioUtils.createGson().toJson(projectsList));
                if (legendDataMap != null) {
                    intent.putExtra("legendDataMap", SelneVioUtils.createGson().toJson(legendDataMap));
                }
                intent.putExtra("title",
                        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date));
                intent.putExtra("DisplayDate", SelneVioUtils.getDateFormat()
                        .format(items.get(this.getAdapterPosition()).getDate()));
                context.startActivity(intent);
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(TAG, e);
            }
        }

        public void hideFeedsIndicator(boolean isPhone) {
            if (feedsAvailableView != null) {
                feedsAvailableView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The more link, or on tablets the whole cell, opens feed content. The tablet check is
            // made through the context at click time, not through isTablet. Every other tap
            // toggles the selection.
            if (v.getId() == R.id.moreFeeds
                    || (AndroidUtils.isTab(context) && v.getId() == itemView.getId())) {
                if (feedSource != 4) {
                    // When the nested list has exactly one child row, the first loaded feed opens
                    // directly. Otherwise the list screen opens for the day with its yyyyMMdd
                    // date, display date and feedTabSource.
                    if (feedList.getChildCount() == 1) {
                        FeedNavigator feedNavigator = new FeedNavigator(context);
                        feedNavigator.openFeed(feeds.get(0));
                    } else {
                        Intent intent = new Intent(context, CalendarListActivity.class);
                        intent.putExtra("DATE", new SimpleDateFormat("yyyyMMdd", Locale.US)
                                .format(items.get(getAdapterPosition()).getDate()));
                        intent.putExtra("DisplayDate", SelneVioUtils.getDateFormat()
                                .format(items.get(this.getAdapterPosition()).getDate()));
                        intent.putExtra("feedTabSource", String.valueOf(feedSource));
                        context.startActivity(intent);
                    }
                }
            } else {

                final int position = getAdapterPosition();
                final DateFlag dateFlags = items.get(position);
                // Captured before selectedPosition changes, so the delayed callback knows whether
                // this tap selected or cleared the day.
                final boolean newlySelected = selectedPosition != position;
                // Moving the selection redraws both the old and the new cell. Tapping the selected
                // cell again clears the static date and sets -1, so tapping position 7 twice
                // leaves -1, and a third tap selects 7 again.
                if (selectedPosition != position) {
                    BaseCalendarFragment.selectedDate = dateFlags.getDate();
                    notifyItemChanged(selectedPosition);
                    selectedPosition = position;
                    notifyItemChanged(selectedPosition);
                } else {
                    BaseCalendarFragment.selectedDate = null;
                    notifyItemChanged(selectedPosition);
                    selectedPosition = -1;
                }

                // After 100 ms, a flagged day reports its date, or null when the tap cleared it,
                // through selectDate. Unflagged days change the selection without calling it. The
                // handler posts to the looper of the thread handling the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dateFlags.isFlag()) {
                            selectDate(newlySelected ? items.get(position)
                                    .getDate() : null);
                        }
                    }
                }, 100);
            }
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onFetchComplete(boolean fromCache, List<RSPPulseFeed> feeds) {
            this.feeds = feeds;
            if (!isTablet) {
                itemView.setOnClickListener(this);
                if (feedsAvailableView == null) return;
                if (!SelneVioUtils.isListEmpty(feeds)) {
                    feedsAvailableView.setVisibility(View.VISIBLE);
                } else {
                    feedsAvailableView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (feedList == null) return;
                if (!SelneVioUtils.isListEmpty(feeds)) {
                    feedList.setVisibility(View.VISIBLE);
                    if (moreFeedsText != null) {
                        moreFeedsText.setOnClickListener(this);
                    }
                    itemView.setOnClickListener(this);
                    feedList.setAdapter(
                            new FeedGridAdapter(itemView.getContext(), feeds, new FeedGridAdapter.OnMoreFeedsListener() {
                                @Override
                                public void onMoreFeedsClicked() {
                                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                                    Intent intent = new Intent(context, CalendarListActivity.class);
                                    intent.putExtra("DATE",
                                            new SimpleDateFormat("yyyyMMdd", Locale.US)
                                                    .format(items.get(getAdapterPosition()).getDate()));
                                    intent.putExtra("DisplayDate", SelneVioUtils.getDateFormat()
                                            .format(items.get(getAdapterPosition()).getDate()));
                                    intent.putExtra("feedTabSource", String.valueOf(feedSource));
                                    context.startActivity(intent);
                                }
                            }));
                    // The more link appears when the count exceeds the cal_grid_feed_count integer
                    // resource. Its text shows the count minus 5.
                    if (feeds.size() > context.getResources()
                            .getInteger(com.valmeza.android.utils.R.integer.cal_grid_feed_count)) {
                        moreFeedsText.setVisibility(View.VISIBLE);
                        moreFeedsText.setText(
                                String.format("%d %s %s", feeds.size() - 5, itemView.getContext()
                                                .getString(R.string.MORE),
                                        ">"));
                    } else if (moreFeedsText != null) {
                        moreFeedsText.setVisibility(View.GONE);
                    }
                } else {
                    feedList.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
