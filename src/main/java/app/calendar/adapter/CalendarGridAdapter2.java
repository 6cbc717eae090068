/*
 * Builds a two-row calendar: row 0 holds a seven-column weekday header and row 1 a seven-column
 * date grid, each in its own nested, non-scrolling RecyclerView. In feed mode both rows draw from
 * the static BaseCalendarFragment.weekList. Otherwise the header uses WeekAdapter's default
 * constructor, and the grid covers BaseCalendarFragment.selectedMonth and selectedYear, padded
 * with days from the neighbouring months to fill whole Sunday-to-Saturday weeks. These static
 * values are read at bind time, so they must be set before the rows bind. Date taps in either
 * inner grid are forwarded to onDateSelected.
 */
package app.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.BaseCalendarFragment;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.leadership.models.DateFlag;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CalendarGridAdapter2 extends RecyclerView.Adapter<CalendarGridAdapter2.GridViewHolder> {

    private boolean isFeedMode;
    /**
     * Passed unchanged to every inner CalendarGridAdapter.
     */
    private int mode;

    private Context context;

    public CalendarGridAdapter2(Context context, boolean isFeed, int mode) {
        this.context = context;
        this.isFeedMode = isFeed;
        this.mode = mode;
    }

    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's.
        return new GridViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_grid_calender, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
        // Only positions 0 and 1 exist, because getItemCount returns 2.
        int pos = holder.getAdapterPosition();
        if (pos == 0) {
            // Span count 7 gives one column per weekday; vertical scrolling is refused so the
            // outer list does all the scrolling.
            holder.grid.setLayoutManager(new GridLayoutManager(context,7){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            setupWeekHeader(holder.grid);
        } else if (pos == 1) {
            holder.grid.setLayoutManager(new GridLayoutManager(context,7){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            if (isFeedMode) {
                setupFeedGrid(holder.grid);
            } else {
                setupMonthGrid(holder.grid);
            }
        }
    }

    private void setupFeedGrid(RecyclerView recyclerView) {
        // When weekList is empty, no adapter is set, so a fresh grid stays blank and a reused one
        // keeps its previous adapter.
        if (!SelneVioUtils.isListEmpty(BaseCalendarFragment.weekList)) {
            CalendarGridAdapter calendarGridAdapter = new CalendarGridAdapter(context, BaseCalendarFragment.weekList, mode) {
                @Override
                public void selectDate(Date date) {
                    CalendarGridAdapter2.this.onDateSelected(date);
                }
            };
            recyclerView.setAdapter(calendarGridAdapter);
        }
    }

    private void setupMonthGrid(RecyclerView recyclerView) {
        // The month's days come first; padLeadingDays then prepends the leading days and itself
        // calls padTrailingDays, so this one call builds the full grid.
        ArrayList<DateFlag> dates = buildMonthDays();
        padLeadingDays(dates);
        CalendarGridAdapter calendarGridAdapter = new CalendarGridAdapter(context, dates, mode) {
            @Override
            public void selectDate(Date date) {
                RflxLoggerUtil.INSTANCE.d("onItemClickListener", Thread.currentThread().getName());
                CalendarGridAdapter2.this.onDateSelected(date);
            }
        };
        recyclerView.setAdapter(calendarGridAdapter);
    }

    private ArrayList<DateFlag> buildMonthDays() {

        ArrayList<DateFlag> dates = new ArrayList<>(0);
        final Calendar cal = Calendar.getInstance();

        // Day 1 keeps the month from overflowing: on the 31st of any month, selecting April would
        // otherwise resolve to April 31, which rolls over to 1 May.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, BaseCalendarFragment.selectedMonth);
        cal.set(Calendar.YEAR, BaseCalendarFragment.selectedYear);

        int month = cal.get(Calendar.MONTH);
        // Adds one entry per day, flagged true, until the month changes; a 29-day February yields
        // 29 entries.
        while (month == cal.get(Calendar.MONTH)) {
            dates.add(new DateFlag(cal.getTime(), true));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    private void padLeadingDays(ArrayList<DateFlag> monthDate) {
        final Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, BaseCalendarFragment.selectedMonth);
        cal.set(Calendar.YEAR, BaseCalendarFragment.selectedYear);
        ArrayList<DateFlag> dates = new ArrayList<>(0);

        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so the loop steps back once per
        // weekday after Sunday. If the 1st is a Wednesday (4), it adds Tuesday, Monday and Sunday
        // flagged false, and the reverse below puts them in calendar order.
        int pointer = cal.get(Calendar.DAY_OF_WEEK);
        while (pointer > Calendar.SUNDAY) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
            dates.add(new DateFlag(cal.getTime(), false));
            pointer--;
        }
        Collections.reverse(dates);
        // Prepends the leading days so the grid starts on a Sunday.
        monthDate.addAll(0, dates);
        dates.clear();
        padTrailingDays(monthDate);
    }

    private void padTrailingDays(ArrayList<DateFlag> monthDate) {
        final Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, BaseCalendarFragment.selectedMonth);
        cal.set(Calendar.YEAR, BaseCalendarFragment.selectedYear);
        ArrayList<DateFlag> dates = new ArrayList<>(0);
        // Jumps to the month's last day to count the days still needed to reach Saturday.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        int pointer = cal.get(Calendar.DAY_OF_WEEK);
        // If the last day is a Thursday (5), Friday and Saturday are added; a month ending on
        // Saturday gets none. Together with the leading days, the total is always a multiple of 7.
        while (pointer < Calendar.SATURDAY) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
            dates.add(new DateFlag(cal.getTime(), false));
            pointer++;
        }

        monthDate.addAll(dates);
        dates.clear();
    }

    private void setupWeekHeader(RecyclerView recyclerView) {
        if (isFeedMode) {
            List<DateFlag> dateFlags = new ArrayList<>(0);
            // header shows the first seven dates of the week list
            if (BaseCalendarFragment.weekList.size() >= 7) {
                dateFlags.addAll(BaseCalendarFragment.weekList.subList(0, 7));
            }
            // If weekList holds fewer than seven dates, the header gets an empty list.
            recyclerView.setAdapter(new WeekAdapter(dateFlags, true));
        } else {
            recyclerView.setAdapter(new WeekAdapter());
        }
    }

    /**
     * Does nothing unless overridden; it receives the dates tapped in both the feed and the month
     * grid.
     */
    public void onDateSelected(Date date) {

    }

    @Override
    public int getItemCount() {
        return 2;
    }

    class GridViewHolder extends RecyclerView.ViewHolder {

        RecyclerView grid;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            grid = itemView.findViewById(R.id.grid_cal);
            // Works together with the managers' refusal to scroll vertically, so the inner grid
            // never scrolls on its own.
            grid.setNestedScrollingEnabled(false);
        }
    }
}
