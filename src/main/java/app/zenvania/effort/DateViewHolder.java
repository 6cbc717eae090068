/*
 * Shows and edits one of three draft dates, chosen by the item's description: "LD" maps to the
 * launch date, "SD" to the start date and any other value to the end date. bind works out the
 * shown date and the valid range from the definition, then registers the holder with ZenvaNiaDraft
 * under its description. Tapping the row opens a DatePickerDialog bounded by that range, and
 * onDateSet writes the choice back through saveDate. Saving notifies other holders, whose
 * onValueChanged pushes the end date forward or refreshes the launch date so the fields stay
 * consistent.
 */
package app.zenvania.effort;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.ValueWorkItem;
import com.valmeza.android.selnevio.project.zenvania.models.WorkDefinition;
import com.valmeza.android.selnevio.project.zenvania.models.WorkItem;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

//DateViewHolder
public class DateViewHolder extends BaseWorkViewHolder implements View.OnClickListener, ZenvaNiaDraft.FieldChangeListener, DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener {

    /**
     * Kept from bind because onClick parses the definition's minimum valid date again.
     */
    WorkDefinition workDefinition;

    private View rowView;
    private TextView titleView, dateView;

    /**
     * startDate and endDate are the picker bounds. startDate starts as the definition's minimum
     * date and becomes the draft start date once onValueChanged runs; earliestDate and latestDate
     * are set only there.
     */
    Date earliestDate, startDate, endDate, latestDate;
    ValueWorkItem dateItem;

    public DateViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tvTitle);
        dateView = itemView.findViewById(R.id.tvDate);
        rowView = itemView.findViewById(com.valmeza.android.utils.R.id.row);
    }

    /**
     * The item's label is used as the SimpleDateFormat pattern everywhere in this class; a bad
     * pattern is printed and the text is left unchanged.
     */
    private void showDate(String format, Date date) {
        SimpleDateFormat simpleDateFormat;

        try {
            simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
            dateView.setText(simpleDateFormat.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveDate(Date date) {
        Calendar calDate = Calendar.getInstance();
        calDate.setTime(date);

        // In the start-date branch the start is stored before "ED" is notified, so the end-date
        // check in onValueChanged compares against the new start.
        if ("LD".equals(dateItem.getDescription())) {
            ZenvaNiaDraft.getInstance().setLaunchDate(calDate.getTime());
        } else if ("SD".equals(dateItem.getDescription())) {
            ZenvaNiaDraft.getInstance().setStartDate(calDate.getTime());
            ZenvaNiaDraft.getInstance().notifyChanged("ED", dateItem.getLabel());

            //refind the lunch date field
            if (ZenvaNiaDraft.getInstance().getLaunchDate() != null) {
                // A launch date later than the new start is pulled back to it. Example: start set
                // to 10 March while launch is 20 March, so launch becomes 10 March and "LD" is
                // notified.
                if (ZenvaNiaDraft.getInstance().getLaunchDate().after(ZenvaNiaDraft.getInstance().getStartDate())) {
                    ZenvaNiaDraft.getInstance().setLaunchDate(calDate.getTime());
                    ZenvaNiaDraft.getInstance().notifyChanged("LD", dateItem.getLabel());
                }
            }
        } else {
            // Any other description, including null, is saved as the end date, and "SD" listeners
            // are notified.
            ZenvaNiaDraft.getInstance().setEndDate(calDate.getTime());
            ZenvaNiaDraft.getInstance().notifyChanged("SD", dateItem.getLabel());
        }

        showDate(dateItem.getLabel(), calDate.getTime());
    }

    private void showPicker(Date minDate, Date maxDate, Calendar calDate) {

        try {
            // The dialog opens on calDate's year, month and day; a failure while building or
            // showing it is logged, not thrown.
            DatePickerDialog dialog = new DatePickerDialog(rowView.getContext(), com.valmeza.android.utils.R.style.DatePickerDialogTheme, this, calDate.get(Calendar.YEAR), calDate.get(Calendar.MONTH), calDate.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().setMinDate(minDate.getTime());
            dialog.getDatePicker().setMaxDate(maxDate.getTime());
            dialog.getDatePicker().setCalendarViewShown(false);
            dialog.show();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("TAG", e);
        }
    }

    private void showPickerForDate(Date initialDate, Date minDate, Date maxDate) {
        Calendar calDate = Calendar.getInstance();
        calDate.setTime(initialDate);
        showPicker(minDate, maxDate, calDate);
    }

    @Override
    public void bind(WorkItem item) {
        super.bind(item);

        if (item instanceof ValueWorkItem) {
            dateItem = (ValueWorkItem) item;
            titleView.setText(dateItem.getValue());

            //compute the min and max dates
            Calendar minCal = Calendar.getInstance(), maxCal = Calendar.getInstance();

            workDefinition = item.getDefinition();
            // Both bounds come from the definition's valid-date strings, parsed by the definition
            // itself.
            minCal.setTime(workDefinition.parseDate(workDefinition.getMinValidDate()));
            maxCal.setTime(workDefinition.parseDate(workDefinition.getMaxValidDate()));

            startDate = minCal.getTime();
            endDate = maxCal.getTime();

            Calendar calDate = Calendar.getInstance();
            // "LD" is matched ignoring case and only when a launch date exists. Without one it
            // falls to the end-date branch, while "SD" is matched case-sensitively.
            if ("LD".equalsIgnoreCase(dateItem.getDescription()) && ZenvaNiaDraft.getInstance().getLaunchDate() != null) {
                calDate.setTime(ZenvaNiaDraft.getInstance().getLaunchDate());
            } else if ("SD".equals(dateItem.getDescription())) {
                calDate.setTime(ZenvaNiaDraft.getInstance().getStartDate());
            } else {
                calDate.setTime(ZenvaNiaDraft.getInstance().getEndDate());
            }

            //get rid of time
            SelneVioUtils.truncateTime(calDate);
            SelneVioUtils.truncateTime(minCal);
            SelneVioUtils.truncateTime(maxCal);

            //logic to handle the initial fill in
            if (!"E".equalsIgnoreCase(workDefinition.getMode())) {
                if (minCal.after(calDate)) {
                    calDate.setTime(minCal.getTime());
                }
            }

            //on click of view listener
            rowView.setOnClickListener(this);
            showDate(dateItem.getLabel(), calDate.getTime());
            // Registration is keyed by the same description, which links this holder to the
            // notifyChanged calls made in saveDate.
            ZenvaNiaDraft.getInstance().registerListener(dateItem.getDescription(), this);
        }

    }

    @Override
    public void onValueChanged(String type, String format) {
        earliestDate = ZenvaNiaDraft.getInstance().getStartDate();
        latestDate = ZenvaNiaDraft.getInstance().getEndDate();

        startDate = earliestDate;

        if ("ED".equals(type)) {
            if (earliestDate.after(latestDate)) {
                ZenvaNiaDraft.getInstance().setEndDate(earliestDate);
                showDate(format, earliestDate);
            }
        } else if ("LD".equals(type)) {
            if (ZenvaNiaDraft.getInstance().getLaunchDate() != null) {
                showDate(format, ZenvaNiaDraft.getInstance().getLaunchDate());
            }
        }
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.valmeza.android.utils.R.id.row) {
            // If the shown text cannot be parsed with the label pattern, the picker opens on the
            // current date.
            Date shownDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(dateItem.getLabel(), Locale.getDefault());
            try {
                shownDate = sdf.parse(dateView.getText().toString());
            } catch (Exception e) {

            }

            Date minDate = startDate;

            // Start and launch dates use the definition's minimum. The end date uses startDate,
            // which after onValueChanged is the draft start, so an end before the start cannot be
            // picked.
            if ("SD".equals(dateItem.getDescription()) || "LD".equals(dateItem.getDescription())) {
                Calendar minCal = Calendar.getInstance();
                minCal.setTime(workDefinition.parseDate(workDefinition.getMinValidDate()));
                minDate = minCal.getTime();
            }

            showPickerForDate(shownDate, minDate, endDate);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calDate = Calendar.getInstance();

        // set changes only year, month and day, so the saved date keeps the current time of day
        // from getInstance.
        calDate.set(year, monthOfYear, dayOfMonth);
        Date newDate = calDate.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat(dateItem.getLabel(), Locale.getDefault());
        String strDate = sdf.format(newDate);
        dateView.setText(strDate);

        saveDate(newDate);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
