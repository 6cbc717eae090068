/*
 * Supplies the day labels above a calendar grid in one of two modes. By default it lists the
 * locale's short weekday names. With showDates it instead formats each DateFlag's date as an
 * abbreviated day name in the default locale, giving one label per entry.
 */
package app.calendar.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.leadership.models.DateFlag;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.WeekViewHolder> {

    private List<DateFlag> leadershipDays;
    private ArrayList<String> weekNames;
    private SimpleDateFormat weekFormat;
    /**
     * The no-argument constructor leaves this false, with leadershipDays and weekFormat unset, so
     * that instance can only show weekday names.
     */
    boolean showDates;

    public WeekAdapter() {
        weekNames = loadShortWeekdays();
    }

    public WeekAdapter(List<DateFlag> leadershipDays, boolean showDates) {
        this.leadershipDays = leadershipDays;
        this.showDates = showDates;
        weekNames = loadShortWeekdays();
        weekFormat = new SimpleDateFormat("EE", Locale.getDefault());
    }

    /**
     * DateFormatSymbols.getShortWeekdays is indexed by the Calendar day constants and leaves index
     * 0 empty, so skipping empty strings keeps the seven names in order from Sunday.
     */
    private ArrayList<String> loadShortWeekdays() {
        ArrayList<String> weekList = new ArrayList<String>(8);

        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());

        for (String s : symbols.getShortWeekdays()) {
            if (!TextUtils.isEmpty(s)) {
                weekList.add(s);
            }
        }

        return weekList;
    }

    @Override
    public void onBindViewHolder(@NonNull WeekViewHolder holder, int position) {
        // In both modes, position indexes the same list that getItemCount measures.
        String weekName = showDates ? weekFormat.format(leadershipDays.get(position).getDate()) : weekNames.get(position);
        holder.dayNameView.setText(weekName);
    }

    @Override
    public int getItemCount() {
        // Gives seven labels in name mode and one per DateFlag in date mode.
        return showDates ? leadershipDays.size() : weekNames.size();
    }

    @NonNull
    @Override
    public WeekViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WeekViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cal_grid_week_item, null));
    }

    class WeekViewHolder extends RecyclerView.ViewHolder {

        private final TextView dayNameView;

        public WeekViewHolder(View itemView) {
            super(itemView);
            dayNameView = itemView.findViewById(R.id.week_name);
        }
    }
}
