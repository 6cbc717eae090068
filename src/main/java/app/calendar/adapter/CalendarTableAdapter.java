/*
 * Lays out a fixed-header table for a calendar week view: a corner cell, one header cell per day
 * column, a first column naming each feed, and day cells tinted with the feed's priority color
 * when the feed's start-to-end range covers that day. BaseTableAdapter asks for sizes and view
 * types, and getView dispatches on getItemViewType to one builder per cell kind. Feed rows map to
 * feeds by row - 1 because row 0 is a thin title row. Day columns read headerTitles and dayKeys at
 * day + 1 because index 0 belongs to the corner. Tapping a feed-name cell reports that feed to the
 * registered OnFeedClickListener.
 */
package app.calendar.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.home.items.PriorityIcons;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.PriorityData;
import com.valmeza.android.selnevio.network.deserializer.PulseFeedDeserializer;
import com.valmeza.android.selnevio.utils.GlideHeaderFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.tablefixheaders.BaseTableAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarTableAdapter extends BaseTableAdapter implements View.OnClickListener {
    private static final String TAG = "e";
    Context context;
    /**
     * Index 0 labels the corner cell and index d + 1 labels day column d, so the column count is
     * one less than the list size.
     */
    private List<String> headerTitles = new ArrayList();
    /**
     * Day keys in yyyyMMdd form, read at day + 1 so they line up with headerTitles.
     */
    private final List<String> dayKeys;
    /**
     * One table row per feed; feed i is drawn on row i + 1.
     */
    private List<RSPPulseFeed> feeds;
    private final LayoutInflater inflater;
    /**
     * Turns the dp sizes in getWidth and getHeight into pixels.
     */
    private final float density;
    /**
     * Parses feed start and end strings.
     */
    private final SimpleDateFormat isoDateFormat;
    /**
     * Parses day keys, and formats dates so they can be compared at day granularity.
     */
    private final SimpleDateFormat compactDateFormat;
    /**
     * Fallback colors from resources, indexed directly by priority when no stored priority list is
     * available.
     */
    private final String[] priorityColors;
    private OnFeedClickListener listener;
    /**
     * Priority definitions read from GlobalData; after the constructor this is never null, at
     * worst empty.
     */
    private ArrayList<PriorityData> priorities;


    public CalendarTableAdapter(Context context, List<String> headerTitles, List<RSPPulseFeed> feeds, List<String> dayKeys) {
        super();
        this.density = context.getResources().getDisplayMetrics().density;
        this.headerTitles = headerTitles;
        this.context = context;
        this.feeds = feeds;
        this.dayKeys = dayKeys;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) context;

        inflater = activity.getLayoutInflater();
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        priorityColors = context.getResources().getStringArray(R.array.priority_icon_color);

        priorities = GlobalData.getInstance().get("14", new TypeToken<ArrayList<PriorityData>>() {
        }.getType());
        // When isListEmpty reports nothing usable, an empty list is kept instead, and
        // getPriorityColor then falls through to the resource colors.
        if (SelneVioUtils.isListEmpty(priorities)) {
            priorities = new ArrayList<>(0);
        }
    }

    /**
     * Any exception from Color.parseColor, such as a malformed or absent hex string, is logged and
     * yields Color.BLUE.
     */
    private int parseColorOrDefault(String colorHex) {
        int color;
        try {
            color = Color.parseColor(colorHex);
        } catch (Exception parseEx) {
            RflxLoggerUtil.INSTANCE.logException(TAG, parseEx);
            color = Color.BLUE;
        }
        return color;
    }

    /**
     * Row 1 uses feeds[0]; the cell is tinted only when that feed covers the given day column.
     */
    private View getDayCell(int row, int day, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_table, viewGroup, false);
        }

        Date feedEndDate = getFeedEndDate(row - 1);
        Date feedStartDate = getFeedStartDate(row - 1);
        View background = convertView.findViewById(android.R.id.text1);
        // Reset to white first, because a recycled convertView may still carry another feed's
        // color.
        background.setBackgroundResource(android.R.color.white);

        // A missing or unparseable start or end date leaves the cell white.
        if (feedEndDate == null || feedStartDate == null || !isFeedOnDay(feedStartDate, feedEndDate, day)) {
            RflxLoggerUtil.INSTANCE.v(TAG, "Empty for day" + day);
        } else {
            int priorityColor = getPriorityColor(row - 1);
            background.setBackgroundColor(priorityColor);
        }

        return convertView;
    }

    /**
     * Parses the feed start as yyyy-MM-dd and truncates it to the start of the day; empty or
     * unparseable input gives null. DateFormat.parse(String) stops after the pattern, so trailing
     * text such as a time part is ignored.
     */
    private Date getFeedStartDate(int index) {
        String startDateRaw = feeds.get(index).getStartDateTime();
        Date startDate = null;
        if (!TextUtils.isEmpty(startDateRaw)) {
            try {
                startDate = isoDateFormat.parse(startDateRaw);
            } catch (ParseException parseEx) {
                RflxLoggerUtil.INSTANCE.logException(TAG, parseEx);
            }
        }
        startDate = truncateToDay(startDate);
        return startDate;
    }

    /**
     * Fills a feed-name cell with the decoded title, a pulse image fetched with Glide, and a
     * priority icon.
     */
    private void bindFeedCell(int feedIndex, TextView titleView, ImageView pulseImage, ImageView priorityImage) {
        RSPPulseFeed feed = feeds.get(feedIndex);
        titleView.setText(feed.getDecodedFeedTitle());

        String imageUrl = PulseFeedDeserializer.buildImageUrl(feed, context);
        // The Glide target from an earlier bind lives in the image view's tag; clearing it before
        // a new load stops a late bitmap for another feed landing in this recycled view.
        Object previousTarget = pulseImage.getTag();
        // Placeholder shown until the bitmap arrives, and kept when there is no URL.
        pulseImage.setImageResource(R.drawable.default_project_type);
        if (previousTarget instanceof SimpleTarget) {
            Glide.with(context).clear((SimpleTarget<?>) previousTarget);
        }
        pulseImage.setTag(null);
        if (!TextUtils.isEmpty(imageUrl)) {
            // The returned target is stored as the tag so the next bind can cancel it; width and
            // height both come from the large_image dimension.
            pulseImage.setTag(Glide.with(context).asBitmap().load(GlideHeaderFactory.buildGlideUrl(imageUrl, false)).into(new SimpleTarget<Bitmap>((int) context.getResources().getDimension(com.valmeza.android.utils.R.dimen.large_image), (int) context.getResources().getDimension(com.valmeza.android.utils.R.dimen.large_image)) {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (pulseImage.getDrawable() == null) {
                        pulseImage.setImageResource(R.drawable.default_project_type);
                    }
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    pulseImage.setImageBitmap(resource);
                }
            }));
        } else if (pulseImage.getDrawable() == null) {
            pulseImage.setImageResource(R.drawable.default_project_type);
        }

        // A feed-supplied icon path wins; otherwise the icon is picked from the number
        // parseIntOrNegativeOne returns for the priority.
        if (feed.getAdditionalAttributes() != null && feed.getAdditionalAttributes().getPriorityData() != null && !TextUtils.isEmpty(feed.getAdditionalAttributes().getPriorityData().getImgPath())) {
            PriorityIcons.getInstance().loadIconWithParams(priorityImage, SelneVioUtils.parseIntOrNegativeOne(feed.getPriority()), feed.getAdditionalAttributes().getPriorityData().getImgPath());
        } else {
            PriorityIcons.getInstance().loadPriorityIcon(priorityImage, SelneVioUtils.parseIntOrNegativeOne(feed.getPriority()));
        }

        feed.applyStateLabels(titleView);


        if (feed.getFeedTabSource() != 0 || "C".equals(feed.getStatus())) {
            feed.applyStateLabels(titleView);
        }
    }

    /**
     * A feed covers a day when its start or end falls on that day, or the day lies strictly
     * between them. For a feed running from day 3 to day 5, keys for days 3, 4 and 5 match, while
     * days 2 and 6 do not.
     */
    private boolean isFeedOnDay(Date start, Date end, int day) {
        try {
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(start);
            Date startTime = startCal.getTime();
            startCal.setTime(end);
            Date endTime = startCal.getTime();
            Date dayDate = null;
            try {
                // dayKeys must hold an entry at day + 1; an index out of range is caught by the
                // outer handler, and the day then counts as not covered.
                String key = dayKeys.get(day + 1);
                dayDate = compactDateFormat.parse(key);
                dayDate = truncateToDay(dayDate);
            } catch (ParseException parseEx) {
                RflxLoggerUtil.INSTANCE.logException(TAG, parseEx);
            }
            if (dayDate == null) {
                return false;
            }
            // Equality is checked on yyyyMMdd strings, so any times within the same day match.
            String startString = compactDateFormat.format(startTime);
            String endString = compactDateFormat.format(endTime);
            String dayString = compactDateFormat.format(dayDate);

            if (startString.equalsIgnoreCase(dayString) || endString.equalsIgnoreCase(dayString)) {
                return true;
            }

            // Strict comparison; the boundary days were already handled by the string check above.
            if (dayDate.after(startTime) && dayDate.before(endTime)) {
                return true;
            }

        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
        return false;
    }

    /**
     * Picks a color in three steps: the feed's own priority color, then the stored priority list,
     * then the resource array.
     */
    private int getPriorityColor(int index) {
        RSPPulseFeed feed = feeds.get(index);
        int priority = SelneVioUtils.parseIntOrNegativeOne(feed.getPriority());
        String colorHex;
        if (feed.getAdditionalAttributes() != null && feed.getAdditionalAttributes().getPriorityData() != null && !TextUtils.isEmpty(feed.getAdditionalAttributes().getPriorityData().getColor())) {
            colorHex = feed.getAdditionalAttributes().getPriorityData().getColor();
        } else if (!SelneVioUtils.isListEmpty(priorities)) {
            // Here priorities are 1-based, and anything below 1 or at or above the list size maps
            // to the last entry. With three entries, priority 2 reads index 1, while 0 or 7 become
            // 3 and read index 2.
            if (priority >= priorities.size() || priority < 1) {
                priority = priorities.size();
            }
            colorHex = priorities.get(priority - 1).getColor();
        } else {
            // Resource colors are indexed by the priority as it is; out-of-range values, negatives
            // included, take the last color.
            if (priority >= priorityColors.length || priority < 0) {
                colorHex = priorityColors[priorityColors.length - 1];
            } else {
                colorHex = priorityColors[priority];
            }
        }
        int color = parseColorOrDefault(colorHex);
        return color;
    }

    /**
     * Row 0 is a title row whose layout carries no data, so inflating it is all that is needed.
     */
    private View getTitleCell(int row, int day, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_title_table, viewGroup, false);
        }
        return convertView;
    }
    private View getFeedCell(int row, int day, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_table_first, viewGroup, false);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.text123);
        ImageView pulseImage = (ImageView) convertView.findViewById(R.id.pulse_image_iv);
        ImageView priorityImage = (ImageView) convertView.findViewById(R.id.priority_image_iv);
        // Row 0 is the title row, so feed rows start at 1.
        int feedIndex = row - 1;
        bindFeedCell(feedIndex, titleView, pulseImage, priorityImage);
        // The feed index travels in this view's tag so onClick can find the feed; the image views
        // keep their own tags for Glide.
        convertView.setTag(feedIndex);
        return convertView;
    }

    private Date getFeedEndDate(int index) {
        String endDateRaw = feeds.get(index).getEndDateTime();
        Date endDate = null;
        if (!TextUtils.isEmpty(endDateRaw)) {
            try {
                endDate = isoDateFormat.parse(endDateRaw);
            } catch (ParseException parseEx) {
                RflxLoggerUtil.INSTANCE.logException(TAG, parseEx);
            }
        }
        endDate = truncateToDay(endDate);
        return endDate;
    }

    /**
     * Corner cell at row -1, column -1, labelled with headerTitles[0].
     */
    private View getFirstHeaderCell(int row, int day, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_table_header_first, viewGroup, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textHeader);
        textView.setText(headerTitles.get(0));
        return convertView;
    }

    // True for row 0 and every multiple of (feeds + 1)
    private boolean isHeaderRow(int row) {
        // With 3 feeds the step is 4: rows 0 and 4 end at 0 and count as headers, while row 2 ends
        // at -2 and does not. With no feeds the step is 1, so every row matches.
        int rowsPerWeek = feeds.size() + 1;
        while (row > 0) {
            row -= rowsPerWeek;
        }
        return row == 0;
    }

    private View getHeaderCell(int row, int day, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_table_header, viewGroup, false);
        }

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        // Column d shows headerTitles[d + 1] because index 0 belongs to the corner cell.
        textView.setText(headerTitles.get(day + 1));
        return convertView;
    }

    /**
     * Returns a date on the same calendar day in the default time zone, with hour, minute and
     * second set to zero, or null for null input.
     */
    public Date truncateToDay(Date date) {
        if (date == null) {
            return null;
        }
        Calendar truncated = Calendar.getInstance();
        truncated.setTime(date);
        Calendar c = Calendar.getInstance();
        c.set(truncated.get(Calendar.YEAR), truncated.get(Calendar.MONTH), truncated.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return c.getTime();
    }

    public void setOnFeedClickListener(OnFeedClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getColumnCount() {
        // Counts day columns only; the feed-name column is column -1 and is not included.
        return headerTitles.size() - 1;
    }

    @Override
    public int getHeight(int row) {
        // Header rows are drawn as 1 dp separators and feed rows at 40 dp; at density 2.0 that
        // gives 2 px and 80 px.
        float height = isHeaderRow(row) ? 1 : 40;
        return Math.round(height * density);
    }

    @Override
    public int getItemViewType(int row, int day) {
        // Type codes are 0 for the corner, 1 for a day header, 4 for the title row, 2 for a
        // feed-name cell and 3 for a day cell. The header-row test runs before the column test, so
        // the title row's first column is also type 4.
        if (row == -1 && day == -1) {
            return 0;
        } else if (row == -1) {
            return 1;
        } else if (isHeaderRow(row)) {
            return 4;
        } else if (day == -1) {
            return 2;
        }
        return 3;
    }

    @Override
    public int getRowCount() {
        // plus first column header
        return feeds.size() + 1;
    }

    @Override
    public View getView(int row, int day, View convertView, ViewGroup viewGroup) {
        View view;

        // Each type maps to one builder; getViewTypeCount must stay at 5 to cover these cases.
        switch (getItemViewType(row, day)) {
            case 0:
                view = getFirstHeaderCell(row, day, convertView, viewGroup);
                break;
            case 1:
                view = getHeaderCell(row, day, convertView, viewGroup);
                break;
            case 2:
                view = getFeedCell(row, day, convertView, viewGroup);
                // Only feed-name cells are clickable, and onClick reads the index that getFeedCell
                // put in the tag.
                view.setOnClickListener(this);
                break;
            case 3:
                view = getDayCell(row, day, convertView, viewGroup);
                break;
            case 4:
                view = getTitleCell(row, day, convertView, viewGroup);
                break;
            default:
                throw new RuntimeException("Check Base Table adapter get view");
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getWidth(int column) {
        // The feed-name column is 250 dp and each day column is 80 dp; at density 1.5 that gives
        // 375 px and 120 px.
        float width = column == -1 ? 250 : 80;
        return Math.round(width * density);
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag();
        if (object != null && object instanceof Integer) {
            int index = (int) object;

            // A click is dropped when there are no feeds or the index is negative.
            if (SelneVioUtils.isListEmpty(feeds) || index < 0 || index > feeds.size()) {
                return;
            }

            // The listener is optional; without one, clicks do nothing.
            if (listener != null) {
                listener.onFeedClicked(feeds.get(index));
            }
        }
    }

    /**
     * Receives the feed whose name cell was tapped.
     */
    public interface OnFeedClickListener {
        void onFeedClicked(RSPPulseFeed feed);
    }
}
